/*
 * Unlike the adapters that take a list, every call reads Global.reviewList directly. After the
 * list is refilled, the host only has to call notifyDataSetChanged or set a new adapter. Rows are
 * reused through a ViewHolder kept in the view tag.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;

/**
 * A provider's reviews from Global.reviewList (action 34): reviewer's name, rating and comment.
 */
public class ReviewListAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	Activity activity;
	RequestReceiver receiver;

	public ReviewListAdapter(Context _context, RequestReceiver receiver, Activity activity) {
		super();
		context = _context;
		this.receiver = receiver;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return Global.reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView reviewNameTxt, reviewCommnets;
		RatingBar reviewRating;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.review_list, null);
			holder = new ViewHolder();
			holder.reviewNameTxt = (TextView) convertView.findViewById(R.id.reviewNameTxt);
			holder.reviewCommnets = (TextView) convertView.findViewById(R.id.reviewCommnets);
			holder.reviewRating = (RatingBar) convertView.findViewById(R.id.reviewRating);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.reviewNameTxt.setText(Global.reviewList.get(position).getFristName() + " " + Global.reviewList.get(position).getLastName());
		holder.reviewCommnets.setText(Global.reviewList.get(position).getCommnets());
		// A rating that does not parse shows as zero stars; setting it in the catch also clears a
		// rating left behind by a recycled row.
		try {
			holder.reviewRating.setRating(Float.parseFloat(Global.reviewList.get(position).getRating()));
		} catch (Exception e) {
			holder.reviewRating.setRating(0);
		}
		return convertView;
	}
}
