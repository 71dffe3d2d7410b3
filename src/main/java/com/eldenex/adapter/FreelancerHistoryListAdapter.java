/*
 * Reuses the booking rows of FreelancerOrderListAdapter with the chat area hidden and no receiver,
 * since opening a row only starts an activity and sends no request.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldenex.activities.ServiceDetailActivity;
import com.eldenex.dto.OrderDto;
import com.eldenex.util.Constant;

import java.util.ArrayList;

/**
 * A freelancer's finished orders (Global.freelancer_hostoryList). Opening one shows
 * ServiceDetailActivity's history view for that position.
 */
public class FreelancerHistoryListAdapter extends FreelancerOrderListAdapter {

	public FreelancerHistoryListAdapter(Context context, ArrayList<OrderDto> historyList, Activity activity) {
		super(context, historyList, null, activity);
		showChat = false;
	}

	@Override
	protected void openOrder(int position) {
		Intent in = new Intent(activity, ServiceDetailActivity.class);
		// The row's own index is sent, not its index in Global.freelancer_orderList as in the
		// parent.
		in.putExtra("position", "" + position);
		Constant.FREELANCER_BOOKED_FLAGE = false;
		Constant.SERVICE_FLAGE = false;
		activity.startActivity(in);
	}
}
