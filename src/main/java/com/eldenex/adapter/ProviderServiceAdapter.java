/*
 * Binds one ServiceDto per row through a ViewHolder kept in the row's tag. The list is held by
 * reference, so the caller changes it and calls notifyDataSetChanged to show the change.
 */
package com.eldenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.dto.ServiceDto;

import java.util.ArrayList;

/**
 * Lists the services of a provider or an order: the service name and its price.
 */
public class ProviderServiceAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	ArrayList<ServiceDto> serviceList;

	public ProviderServiceAdapter(Context _context, ArrayList<ServiceDto> serviceList) {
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
		TextView serviceNameTxt, servicePriceTxt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// A new row view finds its two text views once; recycled rows take them from the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.provider_service_list, null);
			holder = new ViewHolder();
			holder.serviceNameTxt = (TextView) convertView.findViewById(R.id.serviceNameTxt);
			holder.servicePriceTxt = (TextView) convertView.findViewById(R.id.servicePriceTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.serviceNameTxt.setText(serviceList.get(position).getSubcategory());
		// The price is shown as given with " kr" appended, so "250" becomes "250 kr".
		holder.servicePriceTxt.setText(serviceList.get(position).getPrice() + " kr");
		return convertView;
	}
}
