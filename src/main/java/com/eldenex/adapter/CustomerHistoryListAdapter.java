package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;

import com.eldenex.dto.OrderDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;

import java.util.ArrayList;

/**
 * The customer's finished orders (Global.customer_hostoryList, filled by action 28). Opening one
 * loads its provider (action 19); the host then opens ProviderDetailActivity's history view at
 * Constant.POSITION, where the customer can write a review of that order.
 */
public class CustomerHistoryListAdapter extends FreelancerOrderListAdapter {

	public CustomerHistoryListAdapter(Context context, RequestReceiver receiver, Activity activity) {
		// A copy, so a later refill of the Global list cannot change the rows under the list view.
		super(context, new ArrayList<OrderDto>(Global.customer_hostoryList), receiver, activity);
		showChat = false;
	}

	@Override
	protected void openOrder(int position) {
		Constant.POSITION = "" + position;
		Constant.PROVIDER_ID = orderList.get(position).getProvider_id();
		Constant.ORDER_ID = orderList.get(position).getOrder_id();
		Constant.ORDER_STATUS = false;
		Constant.PROVIDER_DETAIL_FLAGE = false;
		callSerivice(19);
	}
}
