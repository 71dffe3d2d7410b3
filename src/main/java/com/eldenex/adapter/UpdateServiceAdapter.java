/*
 * Lists ServiceDto entries as rows with a name, a price and a delete control, and recycles rows
 * through a ViewHolder tag. The texts and the click listener are rebound on every getView call. A
 * confirmed delete dismisses the dialog first, then sets the static id and then calls into the
 * activity. For that reason the activity passed in must be an UpdateServiceListActivity, or the
 * cast in the confirm handler fails.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.activities.UpdateServiceListActivity;
import com.eldenex.dto.ServiceDto;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;

import java.util.ArrayList;

/**
 * The freelancer's offered services with their prices. Delete asks first, then puts the service's
 * id in Constant.SERVICE_ID and lets UpdateServiceListActivity send action 44.
 */
public class UpdateServiceAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	/**
	 * Held by reference; both row binding and the confirm handler index into it by position.
	 */
	ArrayList<ServiceDto> serviceList;
	/**
	 * Hosts each confirmation dialog and is the target of the deleteSerivice call.
	 */
	Activity activity;
	RequestReceiver receiver;

	public UpdateServiceAdapter(Context _context, ArrayList<ServiceDto> serviceList, Activity activity,
			RequestReceiver receiver) {
		super();
		context = _context;
		this.serviceList = serviceList;
		this.activity = activity;
		this.receiver = receiver;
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
		TextView serviceNameTxt, servicePriceTxt, deleteTxt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.update_service_list, null);
			holder = new ViewHolder();
			holder.serviceNameTxt = (TextView) convertView.findViewById(R.id.serviceNameTxt);
			holder.servicePriceTxt = (TextView) convertView.findViewById(R.id.servicePriceTxt);
			holder.deleteTxt = (TextView) convertView.findViewById(R.id.deleteTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.serviceNameTxt.setText(serviceList.get(position).getSubcategory());
		// A price of "250" is shown as "250 kr".
		holder.servicePriceTxt.setText(serviceList.get(position).getPrice() + " kr");
		// A new listener replaces the old one at each bind, so a recycled row acts on the service
		// it now shows and not on the one it showed before.
		holder.deleteTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap; nothing keeps it beyond this handler.
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.service_delete_alert_dialog);
				dialog.show();
				((TextView) dialog.findViewById(R.id.massageTxt)).setText("Do you want to delete this service?");
				((LinearLayout) dialog.findViewById(R.id.OkayLayout)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The id is passed through the static Constant.SERVICE_ID and set just
						// before deleteSerivice, because that call takes no argument.
						Constant.SERVICE_ID = serviceList.get(position).getId();
						((UpdateServiceListActivity) activity).deleteSerivice();
					}
				});
				((LinearLayout) dialog.findViewById(R.id.cancelLayout)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog; the list and Constant.SERVICE_ID are left
						// as they are.
						dialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}
}
