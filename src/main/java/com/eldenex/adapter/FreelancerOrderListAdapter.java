/*
 * The order list is held as passed, so the caller decides whether it is a copy. getView binds one
 * OrderDto per row through a ViewHolder and sets the chat, cancel and row-tap listeners on every
 * bind. Subclasses change behaviour by setting showChat and showCancel in their constructor and by
 * overriding openOrder and cancelOrder; requests go through callSerivice, whose reply reaches the
 * receiver given here.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.activities.ChatActivity;
import com.eldenex.activities.ServiceDetailActivity;
import com.eldenex.dto.OrderDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists a freelancer's bookings in booking_list rows (the other person, the first service, date,
 * time, address, rating). Tapping a row opens its details; the chat area opens a chat with the
 * other person. The customer's bookings and both history lists reuse these rows.
 */
public class FreelancerOrderListAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	Activity activity;
	RequestReceiver receiver;
	ArrayList<OrderDto> orderList;
	/**
	 * Both flags are read on every bind, so a subclass sets them in its constructor; by default
	 * chat shows and cancel stays hidden.
	 */
	boolean showChat = true, showCancel = false;

	public FreelancerOrderListAdapter(Context _context, ArrayList<OrderDto> orderList,
			RequestReceiver receiver, Activity activity) {
		super();
		context = _context;
		this.activity = activity;
		this.receiver = receiver;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView nameTxt, dateTimeTxt, user_typeTxt, servicetxt, locationTxt;
		RatingBar ratingBar;
		ImageView profileImage;
		LinearLayout cancelayout, chatlayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// A recycled row keeps its holder in the view tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.booking_list, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.dateTimeTxt = (TextView) convertView.findViewById(R.id.dateTimeTxt);
			holder.user_typeTxt = (TextView) convertView.findViewById(R.id.user_typeTxt);
			holder.servicetxt = (TextView) convertView.findViewById(R.id.servicetxt);
			holder.locationTxt = (TextView) convertView.findViewById(R.id.locationTxt);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.cancelayout = (LinearLayout) convertView.findViewById(R.id.cancelayout);
			holder.chatlayout = (LinearLayout) convertView.findViewById(R.id.chatlayout);
			holder.profileImage = (ImageView) convertView.findViewById(R.id.profileImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled view may have shown another order, so every field, visibility and listener
		// below is set again on each bind.
		final OrderDto order = orderList.get(position);
		holder.cancelayout.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		holder.chatlayout.setVisibility(showChat ? View.VISIBLE : View.GONE);
		holder.nameTxt.setText(order.getFull_name());
		holder.user_typeTxt.setText(order.getGender() + ", " + order.getAge());
		// A booking without services shows an empty service line instead of failing on get(0).
		holder.servicetxt.setText(order.getServiceList().size() != 0 ? order.getServiceList().get(0).getSubcategory() : "");
		holder.dateTimeTxt.setText(order.getDate() + " " + order.getTime());
		holder.locationTxt.setText(order.getAddress());
		try {
			// The rating and the photo share one try, so a rating that fails to parse jumps to the
			// catch before the photo is requested.
			holder.ratingBar.setRating(Float.parseFloat(order.getRating()));
			Picasso.with(context).load(order.getUser_image()).placeholder(R.drawable.user).into(holder.profileImage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.chatlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat partner is passed through shared Constant fields, which are set before
				// the chat screen starts.
				Constant.CHATWITHUSERNAME = order.getEmail();
				Constant.FIRST_NAME = order.getFull_name();
				activity.startActivity(new Intent(activity, ChatActivity.class));
			}
		});
		holder.cancelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelOrder(order);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrder(position);
			}
		});
		return convertView;
	}

	/**
	 * ServiceDetailActivity reads Global.freelancer_orderList at "position"; a calendar day's list
	 * holds entries of that list, so the row's index there is sent.
	 */
	protected void openOrder(int position) {
		Intent in = new Intent(activity, ServiceDetailActivity.class);
		// indexOf compares with equals and gives -1 when the entry is not in
		// Global.freelancer_orderList, which is then sent as "-1".
		in.putExtra("position", "" + Global.freelancer_orderList.indexOf(orderList.get(position)));
		Constant.FREELANCER_BOOKED_FLAGE = true;
		activity.startActivity(in);
	}

	/**
	 * Empty here, since the cancel area stays hidden unless a subclass sets showCancel and
	 * overrides this.
	 */
	protected void cancelOrder(OrderDto order) {
	}

	public void callSerivice(int action) {
		// A fresh helper is made for each request, with this adapter's receiver and activity.
		WebserviceHelper helper = new WebserviceHelper(receiver, activity);
		helper.setAction(action);
		helper.execute();
	}
}
