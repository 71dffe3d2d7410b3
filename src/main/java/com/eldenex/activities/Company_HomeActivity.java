/*
 * Lists the company's incoming orders. init stores the user id, and onResume starts
 * WebserviceHelper action 13 each time the screen shows, so the list refreshes after the user
 * returns from an order. requestFinished binds a CompanyOrderListAdapter over
 * Global.company_orderList, with rows rewired to open ServiceDetailActivity. It clears the list
 * when the reply is empty and shows result[1] on failure. The sliding menu is set up as on the
 * other company screens and is opened by the back layout.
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
import android.view.ViewGroup;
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
 * Company home: the company's incoming orders (action 13, Global.company_orderList). A row opens
 * ServiceDetailActivity's company order view (Constant.SERVICE_FLAGE).
 */
public class Company_HomeActivity extends SlidingFragmentActivity implements RequestReceiver {
    ListView requestList;
    LinearLayout backlayout;
    RelativeLayout parentLayout;
    RequestReceiver receiver;
    SlidingMenu sm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_home);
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
        // Swiping is off; the back layout's toggle opens the menu.
        sm.setSlidingEnabled(false);
    }

    public void init() {
        receiver = this;
        requestList = (ListView) findViewById(R.id.requestList);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // Set in onCreate, which always runs before onResume starts the request.
        Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.toggle();
            }
        });
    }

    /**
     * This also runs on the first show, so onCreate makes no request of its own; each resume
     * builds a new helper.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(13);
        helper.execute();
    }

    /**
     * Each reply builds a new adapter over the shared list, so the rows reflect the latest
     * Global.company_orderList.
     */
    public void setOrderListData() {
        requestList.setAdapter(new CompanyOrderListAdapter(this, Global.company_orderList, receiver, this) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // the order view, not the booking view the adapter opens
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(Company_HomeActivity.this, ServiceDetailActivity.class);
                        // The row index goes as a string extra rather than an int.
                        in.putExtra("position", "" + position);
                        // Set before startActivity, so the flag is in place when the detail screen
                        // opens.
                        Constant.SERVICE_FLAGE = true;
                        startActivity(in);
                    }
                });
                return view;
            }
        });
    }

    public void transactionFragments(Fragment frag, int id) {
        FragmentTransaction fTransation = getSupportFragmentManager().beginTransaction();
        fTransation.replace(id, frag);
        fTransation.commit();
        toggle();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        if (!result[0].equals("1")) {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        } else if (Global.company_orderList.size() != 0) {
            setOrderListData();
        } else {
            // an empty list gets no adapter, which clears the rows of the last reply
            requestList.setAdapter(null);
            // Uses literal text here, not the string resource the bookings screen uses.
            Snackbar.make(parentLayout, "No requests yet", Snackbar.LENGTH_SHORT).show();
        }
    }
}
