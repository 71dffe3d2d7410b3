/*
 * Binds each ServiceDto to a row with a subcategory name, a pricing-type label and a price
 * EditText, and hides the row's checkbox. One TextWatcher is attached when a row is first inflated
 * and stays with that row view through recycling. The watcher finds its entry through the position
 * stored in the ViewHolder, so typed prices land in the entry the row currently shows. The adapter
 * writes into the given objects directly and does not copy them.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.dto.ServiceDto;

import java.util.ArrayList;

/**
 * The freelancer's offered services with an editable price. Edits are written into the given
 * entries (the profile's service list, which action 43 sends).
 */
public class UpdateServiceOfferAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	/**
	 * Held by reference; afterTextChanged calls setPrice on these very objects.
	 */
	ArrayList<ServiceDto> serviceList;
	Activity activity;

	public UpdateServiceOfferAdapter(Context _context, ArrayList<ServiceDto> serviceList, Activity activity) {
		super();
		context = _context;
		this.serviceList = serviceList;
		this.activity = activity;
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
		TextView serviceNameTxt, ServiceType;
		EditText priceEditView;
		/**
		 * Index of the entry this row currently shows; set on every bind and read by the row's
		 * watcher.
		 */
		int position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.service_update_list, null);
			holder = new ViewHolder();
			holder.serviceNameTxt = (TextView) convertView.findViewById(R.id.serviceNameTxt);
			holder.priceEditView = (EditText) convertView.findViewById(R.id.priceEditView);
			holder.ServiceType = (TextView) convertView.findViewById(R.id.ServiceType);
			convertView.findViewById(R.id.checkBox).setVisibility(View.GONE);
			// A final alias, so the anonymous watcher can read the holder's position field later.
			final ViewHolder rowHolder = holder;
			// One watcher per row view; it writes to the entry the row shows at the moment.
			holder.priceEditView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					serviceList.get(rowHolder.position).setPrice(s.toString());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This must come before setText, because setText fires afterTextChanged: binding row 3
		// sets position 3 first, so entry 3's price is written back to entry 3 and not to the
		// row's previous entry.
		holder.position = position;
		holder.serviceNameTxt.setText(serviceList.get(position).getSubcategory());
		// A prototype of "0" reads "Hourly", and any other value, such as "1", reads "Fixed".
		holder.ServiceType.setText(serviceList.get(position).getPrototype().equals("0") ? "Hourly" : "Fixed");
		holder.priceEditView.setText(serviceList.get(position).getPrice());
		return convertView;
	}
}
