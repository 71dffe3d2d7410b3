/*
 * Binds a list of CertificateDto entries to image rows of a list view, one row per entry, and
 * loads each picture through Picasso. getView inflates certificate_layout only when the list
 * offers no recycled row, and keeps its ImageView in a ViewHolder tag. The image string decides
 * the source: a value starting with "http" is loaded as a URL, and anything else as a local File.
 * The certification drawable is shown until the load finishes. UpdatePhotosAdapter inherits all of
 * this unchanged.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldenex.R;
import com.eldenex.dto.CertificateDto;
import com.eldenex.util.RequestReceiver;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the certificates of the profile being edited: uploaded ones from their URL, newly picked
 * ones from their local file.
 */
public class UpdateCertificateAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	/**
	 * Held by reference, not copied, so getCount reads the caller's current size each time it is
	 * asked.
	 */
	ArrayList<CertificateDto> imageList;
	RequestReceiver receiver;
	Activity activity;

	public UpdateCertificateAdapter(Context _context, ArrayList<CertificateDto> imageList,
			RequestReceiver receiver, Activity activity) {
		super();
		context = _context;
		this.imageList = imageList;
		this.receiver = receiver;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Per-row cache of the image view, so that binding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		ImageView certificateImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// Only freshly inflated rows are set up here; recycled rows keep their hidden cross and
		// approved markers from this first setup.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.certificate_layout, null);
			holder = new ViewHolder();
			holder.certificateImage = (ImageView) convertView.findViewById(R.id.certificateImage);
			holder.certificateImage.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.crossImage).setVisibility(View.GONE);
			convertView.findViewById(R.id.approvedImage).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String image = imageList.get(position).getImage();
		// An exception thrown while a load is being started is only printed, so one bad entry does
		// not stop the row from being returned.
		try {
			if (image.startsWith("http")) {
				Picasso.with(context).load(image).placeholder(R.drawable.certification).into(holder.certificateImage);
			} else {
				Picasso.with(context).load(new File(image)).placeholder(R.drawable.certification).into(holder.certificateImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
