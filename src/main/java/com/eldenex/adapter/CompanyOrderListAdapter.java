/*
 * Lists a company's bookings from the CompanyOrderDTO list given to the constructor. Each row
 * shows the customer's name, gender and age, the first service's subcategory, the order date and
 * time, the address, a rating and a photo. The chat section stores the customer's email and name
 * in Constant and opens ChatActivity. Tapping elsewhere on the row stores the order's about text
 * and id, sets two booking flags in Constant and opens ServiceDetailActivity with the position as
 * a string extra. Rows are kept out of recycling, so each bind inflates a fresh row.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.eldenex.dto.CompanyOrderDTO;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompanyOrderListAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	Activity activity;
	RequestReceiver receiver;
	ArrayList<CompanyOrderDTO> orderList;

	/**
	 * orderList is kept by reference. callSerivice uses receiver and activity, and activity also
	 * starts the chat and detail screens.
	 */
	public CompanyOrderListAdapter(Context _context,
			ArrayList<CompanyOrderDTO> orderList,RequestReceiver receiver,Activity activity) {
		super();
		context = _context;
		this.activity=activity;
		this.receiver=receiver;
		this.orderList=orderList;
		
	}

	@Override
	public int getViewTypeCount() {
		// One view type whose rows are all ignored by the recycler (see getItemViewType), so a row
		// view is never reused for another position, and an empty or growing list is fine.
		return 1;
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
	
	class ViewHolder{
		TextView nameTxt,dateTimeTxt,user_typeTxt,servicetxt,locationTxt;
		RatingBar ratingBar;
		ImageView profileImage,chatIV;
		
		LinearLayout cancelayout,chatlayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.booking_list, null);
			holder.nameTxt=(TextView)convertView.findViewById(R.id.nameTxt);
			holder.dateTimeTxt=(TextView)convertView.findViewById(R.id.dateTimeTxt);
			holder.user_typeTxt=(TextView)convertView.findViewById(R.id.user_typeTxt);
			holder.servicetxt=(TextView)convertView.findViewById(R.id.servicetxt);
			holder.locationTxt=(TextView)convertView.findViewById(R.id.locationTxt);
			holder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingBar);
			holder.cancelayout         =(LinearLayout)convertView.findViewById(R.id.cancelayout);
			holder.chatlayout          =(LinearLayout)convertView.findViewById(R.id.chatlayout);
			holder.profileImage         =(ImageView)convertView.findViewById(R.id.profileImage);
			holder.chatIV         =(ImageView)convertView.findViewById(R.id.chatIV);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cancel section is hidden on every bind, in every row.
		holder.cancelayout.setVisibility(View.GONE);
		
		// Picasso failures are swallowed, including toString on a null user image, and the row is
		// then left without a photo.
		try{
			Picasso.with(context)
			.load(orderList.get(position).getUser_image().toString())
			.placeholder(R.drawable.user)
			.into(holder.profileImage); 
			Log.e("", ""+orderList.get(position).getUser_image());
		}catch(Exception e){
			
		}
		
		// The two values are joined with a comma, for example "Female, 34".
		holder.user_typeTxt.setText(orderList.get(position).getGender()+", "+orderList.get(position).getAge());
		// Only the first service is shown, so getServiceList must hold at least one entry; get(0)
		// sits outside any try here.
		holder.servicetxt.setText(orderList.get(position).getServiceList().get(0).getSubcategory());
		holder.nameTxt.setText(orderList.get(position).getCustomer_name());
		holder.dateTimeTxt.setText(orderList.get(position).getOrder_date()+" "+orderList.get(position).getOrder_time());
		holder.locationTxt.setText(orderList.get(position).getAddress());
		// A rating that is null or not a number, as for an unrated customer, leaves the bar empty.
		try{
			holder.ratingBar.setRating(Float.parseFloat(orderList.get(position).getRating()));
		}catch(Exception e){
			
		}
		
		// Both listeners are set anew on each bind and capture this position.
		holder.chatlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Constant.CHATWITHUSERNAME = orderList.get(position).getCustomer_email();
				Constant.FIRST_NAME = orderList.get(position).getCustomer_name();
				Intent i = new Intent(activity, ChatActivity.class);
				activity.startActivity(i);				
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,ServiceDetailActivity.class);
				// The position is passed as a string, so 3 becomes "3".
				in.putExtra("position", ""+position);
				Constant.ABOUT = orderList.get(position).getAbout();
				Constant.ORDER_ID=orderList.get(position).getOrder_id();
				// Both flags are set true together with ABOUT and ORDER_ID before the detail
				// screen starts.
				Constant.FREELANCER_BOOKED_FLAGE=true;
				Constant.COMPANY_BOOK=true;
				activity.startActivity(in);						
			}
		});
		return convertView;

	}
	
	 @Override
     public int getItemViewType(int position) {
         
         return IGNORE_ITEM_VIEW_TYPE;
     }
	
	/**
	 * Each call builds a new WebserviceHelper with the constructor's receiver and activity and
	 * runs action 19.
	 */
	public void callSerivice() {
		WebserviceHelper helper = new WebserviceHelper(receiver, activity);
		helper.setAction(19);
		helper.execute();

	}
	
	
}
