/*
 * Lets the user pick a service date on a calendar and rejects any day before today. init clears
 * Constant.SELECTDATE and Constant.SERVICEDATE and shows the current month name; scrolling updates
 * that name. On a valid tap the date is stored in two formats in Constant, marked on the calendar,
 * passed to Customer_HomeActivity.changeDateTxt, and the screen closes with a slide-down
 * animation.
 */
package com.eldenex.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;

import java.util.Calendar;

import sun.bob.mcalendarview.MarkStyle;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnExpDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

public class CalenderActivity extends AppCompatActivity {
    LinearLayout backlayout, parentLayout;
    ExpCalendarView expCalendarView;
    Calendar calendar;
    /**
     * Upper-case month names indexed from zero, matching Calendar.MONTH where 0 is January.
     */
    String montharray[] = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
    int Cday, Cmonth, Cyear;
    /**
     * Mixed-case month names, used only to build the readable SELECTDATE text.
     */
    String marray[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    TextView monthTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.calender_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }


    public void init() {
        // Clearing both shared dates first means leaving without a valid tap leaves them empty,
        // not holding an older choice.
        Constant.SELECTDATE = "";
        Constant.SERVICEDATE = "";
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        expCalendarView = (ExpCalendarView) findViewById(R.id.calendar_exp);
        expCalendarView.getMarkedDates().removeAdd();
        monthTxt = (TextView) findViewById(R.id.monthTxt);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        // Calendar.MONTH is zero-based, so it can index montharray directly.
        monthTxt.setText("" + montharray[Calendar.getInstance().get(Calendar.MONTH)]);
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
        expCalendarView.setOnDateClickListener(new OnExpDateClickListener())
                .setOnMonthScrollListener(new OnMonthScrollListener() {
                    @Override
                    public void onMonthChange(int year, int month) {
                        // The month arrives here one-based, hence the minus one: month 3 gives
                        // montharray[2], MARCH.
                        monthTxt.setText("" + montharray[month - 1]);
                        expCalendarView.setBackgroundColor(Color.parseColor("#000000"));
                    }

                    @Override
                    public void onMonthScroll(float positionOffset) {
                    }
                });
        /**
         * for choose date
         */
        expCalendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                // Today is read fresh on every tap, so the past-date check stays correct if the
                // screen remains open past midnight.
                Calendar c = Calendar.getInstance();
                Cday = c.get(Calendar.DAY_OF_MONTH);
                Cmonth = c.get(Calendar.MONTH);
                Cyear = c.get(Calendar.YEAR);
                // DateData months are one-based, hence Calendar.MONTH + 1. With today as day 15 of
                // month 6 in year Y, day 10 of month 6 fails here and day 20 of month 5 fails the
                // next check. Any day in year Y-1 fails the last check, while day 15 itself passes
                // because equal days are not rejected.
                if (c.get(Calendar.DAY_OF_MONTH) > date.getDay() && (c.get(Calendar.MONTH) + 1) == date.getMonth() && c.get(Calendar.YEAR) == date.getYear()) {
                    Snackbar.make(parentLayout, "Please Select Valid date!", Snackbar.LENGTH_SHORT).show();
                } else if ((c.get(Calendar.MONTH) + 1) > date.getMonth() && c.get(Calendar.YEAR) == date.getYear()) {
                    Snackbar.make(parentLayout, "Please Select Valid date!", Snackbar.LENGTH_SHORT).show();
                } else if (c.get(Calendar.YEAR) > date.getYear()) {
                    Snackbar.make(parentLayout, "Please Select Valid date!", Snackbar.LENGTH_SHORT).show();
                } else {
                    // Day 5 of month 3 in year Y becomes "05 March Y".
                    Constant.SELECTDATE = String.format("%02d", date.getDay()) + " " + marray[date.getMonth() - 1] + " " + date.getYear();
                    expCalendarView.markDate(new DateData(date.getYear(), date.getMonth(), date.getDay()).setMarkStyle(new MarkStyle(3, getResources().getColor(R.color.dark_blue))));
                    // The same date becomes "Y/03/05", with month and day zero-padded to two
                    // digits.
                    Constant.SERVICEDATE = "" + date.getYear() + "/" + String.format("%02d", date.getMonth()) + "/" + String.format("%02d", date.getDay());
                    // Passes the new date to Customer_HomeActivity through a static call before
                    // this screen closes.
                    Customer_HomeActivity.changeDateTxt(Constant.SERVICEDATE);
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
