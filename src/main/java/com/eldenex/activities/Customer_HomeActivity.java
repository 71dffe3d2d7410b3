/*
 * Lets a customer search for service providers. init fills the time from the current clock, shows
 * Constant.SERVICEDATE and Constant.REGIONADDRESS, and requests the service catalogue with action
 * 11. The date, time and area fields open CalenderActivity, a TimePickerDialog and
 * GoogleMapActivity. The search button validates, stores the chosen service id and runs action 10.
 * requestFinished tells the two replies apart by searchFlage, filling the spinner from
 * Global.selectService or opening ServiceProviderListActivity when Global.providerServiceList has
 * entries. The static dateTxt and areaTxt let other screens write into the visible fields.
 */
package com.eldenex.activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Customer home: pick a date (CalenderActivity), a time, an area (GoogleMapActivity) and a service
 * (catalogue, action 11), then search (action 10) and show the providers found.
 */
public class Customer_HomeActivity extends SlidingFragmentActivity implements RequestReceiver {
    /**
     * Static so the static setters below can reach the fields; they hold the views of the latest
     * instance to run init, even after that instance closes.
     */
    static TextView dateTxt, areaTxt;
    TextView timeTxt;
    Spinner serviceSpinner;
    LinearLayout backlayout, searchLayout;
    RelativeLayout parentLayout;
    RequestReceiver receiver;
    SlidingMenu sm;
    /**
     * True from a search click until the next reply, which resets it. While it is false, a success
     * reply is read as the catalogue.
     */
    boolean searchFlage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_home);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
        setBehindContentView(R.layout.menu_slide);
        transactionFragments(MenuFragment.newInstance(), R.id.menu_slide);
        sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sm.setSlidingEnabled(false);
    }

    public void init() {
        receiver = this;
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        dateTxt = (TextView) findViewById(R.id.dateTxt);
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        areaTxt = (TextView) findViewById(R.id.areaTxt);
        serviceSpinner = (Spinner) findViewById(R.id.serviceSpinner);
        Calendar c = Calendar.getInstance();
        // Zero-padded 24-hour time: 9 hours and 5 minutes give "09:05". The time is set even if
        // the picker is never opened.
        Constant.TIME = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        timeTxt.setText(Constant.TIME);
        // Shows whatever date and area are already in Constant.
        dateTxt.setText(Constant.SERVICEDATE);
        areaTxt.setText(Constant.REGIONADDRESS);
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(11);
        helper.execute();
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.toggle();
            }
        });
        dateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Customer_HomeActivity.this, CalenderActivity.class));
            }
        });
        timeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at 12:00 in 24-hour mode, not at the time shown.
                new TimePickerDialog(Customer_HomeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        Constant.TIME = String.format("%02d:%02d", hour, minute);
                        timeTxt.setText(Constant.TIME);
                    }
                }, 12, 0, true).show();
            }
        });
        areaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the map was opened for the search area, the case that setAddress
                // serves.
                Constant.PROVIDE_FLAGE = true;
                startActivity(new Intent(Customer_HomeActivity.this, GoogleMapActivity.class));
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a date in Constant, the area text, then a spinner
                // selection. getSelectedItemPosition is -1 (AdapterView.INVALID_POSITION) when the
                // spinner has no items, e.g. before the catalogue reply.
                if (Constant.SERVICEDATE.equals("")) {
                    Snackbar.make(parentLayout, "Please select date", Snackbar.LENGTH_SHORT).show();
                } else if (areaTxt.getText().toString().equals("")) {
                    Snackbar.make(parentLayout, "Please select area", Snackbar.LENGTH_SHORT).show();
                } else if (serviceSpinner.getSelectedItemPosition() < 0) {
                    Snackbar.make(parentLayout, "Please select service", Snackbar.LENGTH_SHORT).show();
                } else {
                    // The spinner position indexes Global.selectService directly; this holds
                    // because the spinner names were built from that list in the same order.
                    Constant.SEARCH_SERVICE_ID = Global.selectService.get(serviceSpinner.getSelectedItemPosition()).getServiceId();
                    Constant.CUSTOMER_COME = true;
                    searchFlage = true;
                    WebserviceHelper helper = new WebserviceHelper(receiver, Customer_HomeActivity.this);
                    helper.setAction(10);
                    helper.execute();
                }
            }
        });
    }

    /**
     * dateTxt is assigned only in init, so the screen must have been created before this is
     * called.
     */
    public static void changeDateTxt(String date) {
        dateTxt.setText(date);
    }

    /** the area picked on GoogleMapActivity (PROVIDE_FLAGE) */
    public static void setAddress() {
        areaTxt.setText(Constant.REGIONADDRESS);
    }

    /** GoogleMapActivity's default path calls this whether or not this screen was opened */
    public static void setAdress() {
        if (areaTxt != null) {
            areaTxt.setText(Constant.ADDRESS);
        }
    }

    public void transactionFragments(Fragment frag, int id) {
        FragmentTransaction fTransation = getSupportFragmentManager().beginTransaction();
        fTransation.replace(id, frag);
        fTransation.commit();
        toggle();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // A catalogue reply (not searching) fills the spinner. A successful search opens the
        // provider list when it has entries and otherwise shows a message. Any failure shows
        // result[1], and a failed catalogue reply also lands in that last branch.
        if (result[0].equals("1") && !searchFlage) {
            ArrayList<String> names = new ArrayList<String>();
            for (int i = 0; i < Global.selectService.size(); i++) {
                names.add(Global.selectService.get(i).getServiceName());
            }
            serviceSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
        } else if (result[0].equals("1") && Global.providerServiceList.size() != 0) {
            startActivity(new Intent(this, ServiceProviderListActivity.class));
        } else if (result[0].equals("1")) {
            Snackbar.make(parentLayout, "No service provider found", Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }
        // Reset after every reply, so the next reply counts as a catalogue reply unless search is
        // pressed again.
        searchFlage = false;
    }
}
