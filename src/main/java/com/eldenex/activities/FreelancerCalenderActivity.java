/*
 * Shows a month calendar that marks each booked date from Global.freelancer_orderList and lets the
 * freelancer pick a day that is not in the past. A valid pick stores the day in
 * Constant.SELECTDATE and Constant.SERVICEDATE, copies that day's bookings into
 * Global.freelancer_calenderList, raises Constant.FREELANCERCALENDER_FLAGE and hands over to
 * FreelancerCalenderBooking, finishing this screen. onCreate must run init before clickListener,
 * because the listeners attach to views that init looks up. A sliding side menu holding
 * MenuFragment is set up but cannot be swiped open; backlayout toggles it.
 */
package com.eldenex.activities;

import android.content.Intent;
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
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;

import java.util.Calendar;

import sun.bob.mcalendarview.MarkStyle;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnExpDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

public class FreelancerCalenderActivity extends SlidingFragmentActivity {

	private ExpCalendarView expCalendarView;
	Calendar calendar;
	String[] montharray = { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY",
			"JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTUBER", "NOVEMBER",
			"DECEMBER" };
	private TextView monthTxt;
	String[] marray = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "Octuber", "November", "December" };
	int Cmonth, Cyear, Cday;
	LinearLayout listViewLayout;
	LinearLayout backlayout;
	SlidingMenu sm;
	LinearLayout parentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action-bar feature has to be requested before setContentView adds content, because
		// Android rejects a feature request made afterwards.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		this.setContentView(R.layout.freelancercalender_activity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}
		init();
		clickListener();
		// setBehindView installs MenuFragment as the hidden menu pane and, through
		// transactionFragments, also toggles the menu once.
		setBehindView();
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// With swiping off, the menu opens only through backlayout's toggle or the home option.
		sm.setSlidingEnabled(false);
	}

	/* this method use for the initalization of variable */
	public void init() {
		// Clears state left from an earlier visit, namely the selected date text and the bookings
		// collected for a clicked day.
		Constant.SELECTDATE = "";
		Global.freelancer_calenderList.clear();
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		expCalendarView = (ExpCalendarView) findViewById(R.id.calendar_exp);
		expCalendarView.getMarkedDates().removeAdd();
		monthTxt = (TextView) findViewById(R.id.monthTxt);
		parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
		listViewLayout = (LinearLayout) findViewById(R.id.listViewLayout);
		// Calendar.MONTH is zero-based (January is 0), so it indexes montharray directly for the
		// current month's heading.
		monthTxt.setText("" + montharray[Calendar.getInstance().get(
				Calendar.MONTH)]);
		// mark every booked date (yyyy-MM-dd) on the calendar
		for (int i = 0; i < Global.freelancer_orderList.size(); i++) {
			// Each order date is expected as three numeric parts, year-month-day; for example
			// "2024-03-05" marks DateData(2024, 3, 5). A non-numeric part makes parseInt throw out
			// of init, and fewer than three parts throws on the array index.
			String[] date = Global.freelancer_orderList.get(i).getDate()
					.split("-");
			expCalendarView
					.markDate(new DateData(Integer.parseInt(date[0]), Integer
							.parseInt(date[1]), Integer.parseInt(date[2]))
							.setMarkStyle(new MarkStyle(3,
									getResources().getColor(R.color.dark_blue))));
		}
	}

	/* sets up the click and calendar listeners */
	public void clickListener() {
		// Tapping the list area opens the booking screen without setting the calendar flag, so
		// that screen loads all orders through its service request.
		listViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(FreelancerCalenderActivity.this,
						FreelancerCalenderBooking.class);
				startActivity(in);
				overridePendingTransition(R.anim.from_middil, R.anim.to_middile);
				finish();
			}
		});
		backlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sm.toggle();
			}
		});
		expCalendarView
				.setOnDateClickListener(new OnExpDateClickListener())
				.setOnMonthScrollListener(new OnMonthScrollListener() {
					@Override
					public void onMonthChange(int year, int month) {
						// The month is used here as one-based, so month - 1 picks the heading;
						// month 3 gives MARCH.
						monthTxt.setText(""
								+ montharray[month - 1]);
						expCalendarView.setBackgroundColor(Color
								.parseColor("#000000"));
					}

					@Override
					public void onMonthScroll(float positionOffset) {
					}
				});

		expCalendarView.setOnDateClickListener(new OnDateClickListener() {
			@Override
			public void onDateClick(View view, DateData date) {
				Calendar calendar = Calendar.getInstance();
				Cday = calendar.get(Calendar.DAY_OF_MONTH);
				Cmonth = calendar.get(Calendar.MONTH);
				Cyear = calendar.get(Calendar.YEAR);
				// A day counts as past if it is earlier in this month, in an earlier month of this
				// year, or in an earlier year; a past day stays on this screen. For a valid day both
				// dates are stored, e.g. "5 March 2024" and "2024/03/05".
				if (calendar.get(Calendar.DAY_OF_MONTH) > date.getDay()
						&& (calendar.get(Calendar.MONTH) + 1) == date
								.getMonth() && calendar.get(Calendar.YEAR) == date.getYear()) {
					Snackbar.make(parentLayout,
							"Please Select Valid date!", Snackbar.LENGTH_SHORT)
							.show();
					return;
				} else if (calendar.get(Calendar.MONTH) + 1 > date.getMonth()
						&& calendar.get(Calendar.YEAR) == date.getYear()) {
					Snackbar.make(parentLayout,
							"Please Select Valid date!", Snackbar.LENGTH_SHORT)
							.show();
					return;
				} else if (calendar.get(Calendar.YEAR) > date.getYear()) {
					Snackbar.make(parentLayout,
							"Please Select Valid date!", Snackbar.LENGTH_SHORT)
							.show();
					return;
				} else {
					Constant.SELECTDATE = date.getDay() + " "
							+ marray[date.getMonth() - 1] + " " + date.getYear();
					Constant.SERVICEDATE = "" + date.getYear() + "/"
							+ String.format("%02d", date.getMonth()) + "/"
							+ String.format("%02d", date.getDay());
				}
				// collect the bookings of the clicked date
				for (int i = 0; i < Global.freelancer_orderList.size(); i++) {
					String[] orderDate = Global.freelancer_orderList.get(i)
							.getDate().split("-");
					// The year is compared unpadded, while month and day are padded to two digits,
					// so an order stored as "2024-03-05" matches a click on 5 March 2024 but
					// "2024-3-5" would not.
					if (orderDate[0].equals("" + date.getYear())
							&& orderDate[1].equals(""
									+ String.format("%02d", date.getMonth()))
							&& orderDate[2].equals(""
									+ String.format("%02d", date.getDay()))) {
						// Matches are appended to the list that init emptied, and the screen
						// finishes right after, so one click fills the list once.
						Global.freelancer_calenderList.add(Global.freelancer_orderList
								.get(i));
					}
				}
				// Tells FreelancerCalenderBooking to list Global.freelancer_calenderList instead
				// of starting its service request.
				Constant.FREELANCERCALENDER_FLAGE = true;
				Intent in = new Intent(FreelancerCalenderActivity.this,
						FreelancerCalenderBooking.class);
				startActivity(in);
				overridePendingTransition(R.anim.from_middil, R.anim.to_middile);
				finish();
			}
		});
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

	/**
	 * Swaps the given fragment into the container and then toggles the sliding menu, so every call
	 * also opens or closes the menu.
	 */
	public void transactionFragments(Fragment fragment, int fragmentId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(fragmentId, fragment);
		fragmentTransaction.commit();
		toggle();
	}

	/**
	 * Because super is not called, the back key has no effect on this screen; the user leaves
	 * through the menu, the list area or a date.
	 */
	@Override
	public void onBackPressed() {
	}
}
