/*
 * Lists a freelancer's bookings: either the ones collected for one calendar day, or all orders
 * after a web-service request. init decides which. When Constant.FREELANCERCALENDER_FLAGE was set
 * by the calendar screen, it clears the flag and shows Global.freelancer_calenderList. Otherwise
 * it starts request action 27, and requestFinished reacts to the reply's status code. The calendar
 * icon returns to FreelancerCalenderActivity, and a MenuFragment side menu is set up as on that
 * screen, with swiping disabled.
 */
package com.eldenex.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.eldenex.R;
import com.eldenex.adapter.FreelancerOrderListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

public class FreelancerCalenderBooking extends SlidingFragmentActivity
		implements RequestReceiver {
	FreelancerOrderListAdapter freelancerOrderListAdapter;
	ListView bookList;
	LinearLayout backlayout;
	LinearLayout calenderImage;
	SlidingMenu sm;
	RequestReceiver receiver;
	RelativeLayout parentLayout;
	SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.freelancer_book_and_calender);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}
		init();
		clickListener();
		setBehindView();
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setSlidingEnabled(false);
	}

	/* this method use for the initalization of variable */
	public void init() {
		receiver = this;
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		calenderImage = (LinearLayout) findViewById(R.id.calenderImage);
		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		bookList = (ListView) findViewById(R.id.bookList);
		sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
		// The stored user id, or an empty string when none was saved, is placed in
		// Constant.USER_ID before the service request below can start.
		Constant.USER_ID = sharedPreferences.getString("user_id", "");
		if (Constant.FREELANCERCALENDER_FLAGE == true) {
			// The flag is reset at once, so a later visit that does not come from a date click
			// goes through the service request instead.
			Constant.FREELANCERCALENDER_FLAGE = false;
			try {
				freelancerOrderListAdapter = new FreelancerOrderListAdapter(
						FreelancerCalenderBooking.this,
						Global.freelancer_calenderList, receiver,
						FreelancerCalenderBooking.this);
				freelancerOrderListAdapter.notifyDataSetChanged();
				bookList.setAdapter(freelancerOrderListAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			callfreelancerSerivice();
		}
	}

	public void clickListener() {
		calenderImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(FreelancerCalenderBooking.this, FreelancerCalenderActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.from_middil, R.anim.to_middile);
				// Both screens finish when switching to the other, so they replace each other
				// instead of stacking up.
				finish();
			}
		});
		backlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sm.toggle();

			}
		});
	}

	/* this method use for the set the data into the list */
	public void setOrderListData() {
		// Shows every order in Global.freelancer_orderList, not only one day's bookings.
		freelancerOrderListAdapter = new FreelancerOrderListAdapter(this,
				Global.freelancer_orderList, receiver,
				FreelancerCalenderBooking.this);
		freelancerOrderListAdapter.notifyDataSetChanged();
		bookList.setAdapter(freelancerOrderListAdapter);
	}

	public void callfreelancerSerivice() {
		// This activity is passed as the helper's RequestReceiver, and requestFinished here
		// handles the reply's status.
		WebserviceHelper helper = new WebserviceHelper(receiver, this);
		helper.setAction(27);
		helper.execute();
	}

	private void setBehindView() {
		setBehindContentView(R.layout.menu_slide);
		transactionFragments(MenuFragment.newInstance(), R.id.menu_slide);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void transactionFragments(Fragment fragment, int fragmentId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(fragmentId, fragment);
		fragmentTransaction.commit();
		// Each call also toggles the sliding menu after the fragment commit.
		toggle();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void requestFinished(String[] content) throws Exception {
		// Status "1" opens ProviderDetailActivity without finishing this screen. Status "001"
		// shows the orders, or a no-bookings message when Global.freelancer_orderList is empty.
		// Any other code leaves the screen as it is. content must hold at least one element.
		if (content[0].equals("1")) {
			Intent serviceIntent = new Intent(FreelancerCalenderBooking.this,
					ProviderDetailActivity.class);
			startActivity(serviceIntent);
		} else if (content[0].equals("001")) {
			if (Global.freelancer_orderList.size() != 0) {
				setOrderListData();
			} else {
				Snackbar.make(parentLayout,
						"" + getResources().getString(R.string.no_booking_yet),
						Snackbar.LENGTH_LONG).show();
			}
		}
	}
}
