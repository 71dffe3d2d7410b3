/*
 * Shows the logged-in company's bookings. init copies the user id from the "loginstatus"
 * preferences into Constant.USER_ID and starts WebserviceHelper action 14. The reply arrives in
 * requestFinished, which either builds a CompanyOrderListAdapter over Global.company_bookingList
 * or shows a Snackbar. The sliding menu holds a MenuFragment and has swiping turned off, so the
 * back layout's click toggles it open. The calendar layout starts CompanyCalender, and the back
 * key does nothing on this screen.
 */
package com.eldenex.activities;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.eldenex.R;
import com.eldenex.adapter.CompanyOrderListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

/**
 * The company's bookings (action 14, Global.company_bookingList) through CompanyOrderListAdapter;
 * the calendar button opens the availability calendar CompanyCalender.
 */
public class CompanyCalenderBooking extends SlidingFragmentActivity implements RequestReceiver {
    ListView bookList;
    LinearLayout backlayout, calenderImage;
    RelativeLayout parentLayout;
    RequestReceiver receiver;
    SlidingMenu sm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the freelancer screen, so every id that init looks up
        // (backlayout, calenderImage, parentLayout, bookList) must exist in it.
        setContentView(R.layout.freelancer_book_and_calender);
        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init must run before clickListener, which sets listeners on the views init looks up. sm
        // is assigned below, before any click can reach the back layout's toggle.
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
        // Swipe gestures are turned off, which leaves the back layout's sm.toggle() as the code's
        // way to open the menu.
        sm.setSlidingEnabled(false);
    }

    public void init() {
        receiver = this;
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        calenderImage = (LinearLayout) findViewById(R.id.calenderImage);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        bookList = (ListView) findViewById(R.id.bookList);
        // An absent key leaves Constant.USER_ID empty. The id is stored before execute, so it is
        // in place when the request below starts.
        Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(14);
        helper.execute();
    }

    public void clickListener() {
        calenderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompanyCalenderBooking.this, CompanyCalender.class));
                overridePendingTransition(R.anim.from_middil, R.anim.to_middile);
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.toggle();
            }
        });
    }

    /**
     * Puts frag into the container with the given id and commits, then calls toggle() once to flip
     * the menu's open state.
     */
    public void transactionFragments(Fragment frag, int id) {
        FragmentTransaction fTransation = getSupportFragmentManager().beginTransaction();
        fTransation.replace(id, frag);
        fTransation.commit();
        toggle();
    }

    /**
     * The empty override makes the back key do nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // Any result[0] other than "1" shows result[1]; the "" + turns a null message into the
        // text "null". On success, an empty list gets no adapter, only the no_booking_yet message.
        if (!result[0].equals("1")) {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        } else if (Global.company_bookingList.size() != 0) {
            bookList.setAdapter(new CompanyOrderListAdapter(this, Global.company_bookingList, receiver, this));
        } else {
            Snackbar.make(parentLayout, "" + getResources().getString(R.string.no_booking_yet), Snackbar.LENGTH_LONG).show();
        }
    }
}
