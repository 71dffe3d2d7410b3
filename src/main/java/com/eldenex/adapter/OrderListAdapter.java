package com.eldenex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.dto.OrderDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;

import java.util.ArrayList;

/**
 * The customer's bookings (Global.customer_orderList, filled by action 25). Opening one loads its
 * provider (action 19) for ProviderDetailActivity's open-order mode; the host starts that screen
 * on reply "1". Cancel sends action 29; the host reloads the bookings on reply "001".
 */
public class OrderListAdapter extends FreelancerOrderListAdapter {

	public OrderListAdapter(Context context, RequestReceiver receiver, Activity activity) {
		// A copy, so a later refill of the Global list cannot change the rows under the list view.
		super(context, new ArrayList<OrderDto>(Global.customer_orderList), receiver, activity);
		showCancel = true;
	}

	@Override
	protected void openOrder(int position) {
		Constant.POSITION = "" + position;
		Constant.PROVIDER_ID = orderList.get(position).getProvider_id();
		Constant.ORDER_ID = orderList.get(position).getOrder_id();
		Constant.ORDER_STATUS = true;
		callSerivice(19);
	}

	@Override
	protected void cancelOrder(final OrderDto order) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.booked_dialog);
		dialog.show();
		((TextView) dialog.findViewById(R.id.massageTxt)).setText("Do you want to cancel this booking?");
		((LinearLayout) dialog.findViewById(R.id.OkayLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Constant.ORDER_ID = order.getOrder_id();
				callSerivice(29);
			}
		});
		((LinearLayout) dialog.findViewById(R.id.cancelLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
