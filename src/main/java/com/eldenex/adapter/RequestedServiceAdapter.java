/*
 * The hours for each row live outside the adapter in Global.totalList, not in the ServiceDto. That
 * list needs at least as many entries as serviceList, each a whole number as text, before rows are
 * shown. Every bind reads it fresh, and the plus and minus taps write it back through setHours.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.activities.ServiceDetailActivity;
import com.eldenex.dto.ServiceDto;
import com.eldenex.util.Global;

import java.util.ArrayList;

/**
 * Rows of the completion popup: each service with its price and, for an hourly service
 * (prototype "0"), the hours worked. The hours live in Global.totalList at the service's index;
 * every change recomputes the popup total through ServiceDetailActivity.totolvalue().
 */
public class RequestedServiceAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	ArrayList<ServiceDto> serviceList;

	public RequestedServiceAdapter(Context _context, ArrayList<ServiceDto> serviceList) {
		super();
		context = _context;
		this.serviceList = serviceList;
	}

	@Override
	public int getCount() {
		return serviceList.size();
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
		TextView serviceNameTxt, servicePriceTxt, minusTxt, hourTxt, plusTxt;
		LinearLayout hourLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.requested_service_list, null);
			holder = new ViewHolder();
			holder.serviceNameTxt = (TextView) convertView.findViewById(R.id.serviceNameTxt);
			holder.servicePriceTxt = (TextView) convertView.findViewById(R.id.servicePriceTxt);
			holder.minusTxt = (TextView) convertView.findViewById(R.id.minusTxt);
			holder.hourTxt = (TextView) convertView.findViewById(R.id.hourTxt);
			holder.plusTxt = (TextView) convertView.findViewById(R.id.plusTxt);
			holder.hourLayout = (LinearLayout) convertView.findViewById(R.id.hourLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.serviceNameTxt.setText(serviceList.get(position).getSubcategory());
		holder.servicePriceTxt.setText(serviceList.get(position).getPrice() + " kr");
		// getPrototype must not be null; any value other than "0" hides the hour controls, though
		// the hour text below is still set.
		holder.hourLayout.setVisibility(serviceList.get(position).getPrototype().equals("0") ? View.VISIBLE : View.GONE);
		// Read by position, so Global.totalList must be in the same order as serviceList.
		holder.hourTxt.setText(Global.totalList.get(position));

		holder.minusTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final, so each button changes the row it was bound for.
				setHours(position, -1);
			}
		});
		holder.plusTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHours(position, 1);
			}
		});
		return convertView;
	}

	// At least one hour is billed.
	private void setHours(int position, int change) {
		// The floor works like this: "1" with minus gives 0 and stays 1, "3" with plus gives 4; a
		// non-numeric entry makes parseInt throw.
		int hours = Math.max(1, Integer.parseInt(Global.totalList.get(position)) + change);
		Global.totalList.set(position, "" + hours);
		// The rows are redrawn so the new hour count shows, and only then is the popup total
		// recomputed from the updated list.
		notifyDataSetChanged();
		ServiceDetailActivity.totolvalue();
	}
}
