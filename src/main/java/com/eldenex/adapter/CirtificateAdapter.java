/*
 * Shows certificate images, each loaded with Picasso from path plus the photo's name, with an
 * approval badge that is hidden only when the matching status is "0". The remove icon is hidden in
 * every row. Tapping a row opens a dialog with no title and a transparent background that loads
 * the same image, and its close icon dismisses it.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldenex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CirtificateAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	/**
	 * photosList and status are matched by index, but getCount follows photosList alone. The
	 * constructor replaces both initial lists.
	 */
	ArrayList<String> photosList = new ArrayList<String>();
	ArrayList<String> status = new ArrayList<String>();
	String path;
	Activity activity;

	/**
	 * path is put directly before each photo name with no separator added, so "uploads/" and
	 * "a.png" give "uploads/a.png".
	 */
	public CirtificateAdapter(Context _context, ArrayList<String> photosList,
			ArrayList<String> status, String path, Activity activity) {
		super();
		context = _context;
		this.photosList = photosList;
		this.path = path;
		this.activity = activity;
		this.status = status;
	}

	@Override
	public int getCount() {
		return photosList.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	private class ViewHolder {
		ImageView crossImage, certificateImage, approvedImage;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		CirtificateAdapter.ViewHolder holder = null;

		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.certificate_layout,
					null);
			holder = new CirtificateAdapter.ViewHolder();
			holder.crossImage = (ImageView) convertView
					.findViewById(R.id.crossImage);
			holder.certificateImage = (ImageView) convertView
					.findViewById(R.id.certificateImage);
			holder.approvedImage = (ImageView) convertView
					.findViewById(R.id.approvedImage);
			// The remove icon is hidden once, at inflation, and nothing in this adapter shows it
			// again.
			holder.certificateImage.setVisibility(View.VISIBLE);
			holder.crossImage.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (CirtificateAdapter.ViewHolder) convertView.getTag();
		}
		// A status list shorter than photosList throws here. The exception is printed and the
		// badge keeps whatever visibility the row already had.
		try {
			if (status.get(position).equals("0")) {
				holder.approvedImage.setVisibility(View.GONE);
			} else {
				holder.approvedImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(context)
					.load(path + photosList.get(position))
					.placeholder(R.drawable.certification)
					.into(holder.certificateImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new Dialog is built on each tap. It is given the activity because a dialog
				// needs an activity window to show in.
				final Dialog d = new Dialog(activity);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
				d.setContentView(R.layout.image_dialog);
				ImageView UserImageView = (ImageView) d.findViewById(R.id.UserImageView);
				ImageView closeIcon=(ImageView)d.findViewById(R.id.closeIcon);
				Picasso.with(context)
				.load(path + photosList.get(position))
				.placeholder(R.drawable.certification)
				.into(UserImageView);

				closeIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						d.dismiss();
						
					}
				});
				
				d.show();
			}
		});

		return convertView;

	}
}
