/*
 * Shows the company's finished orders. init stores the user id from "loginstatus" in
 * Constant.USER_ID and runs WebserviceHelper action 15. requestFinished then binds a
 * FreelancerHistoryListAdapter to Global.freelancer_hostoryList, or shows the reply's message. The
 * menu is set up as on the other company screens: a MenuFragment behind the content, swiping off,
 * and opened by the back layout.
 */
package com.eldenex.activities;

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
import com.eldenex.adapter.FreelancerHistoryListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

/**
 * The company's finished orders (action 15) in Global.freelancer_hostoryList, which
 * ServiceDetailActivity's history view reads for a company.
 */
public class CompanyHistory extends SlidingFragmentActivity implements RequestReceiver {
    ListView historyList;
    LinearLayout backlayout;
    RelativeLayout parentLayout;
    RequestReceiver receiver;
    SlidingMenu sm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the customer history layout; init needs historyList, backlayout and parentLayout
        // from it.
        setContentView(R.layout.customer_history);
        // Status bar tinting needs API 21, the level at which setStatusBarColor appears.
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
        historyList = (ListView) findViewById(R.id.historyList);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // Set before execute, so the id is in place when the action 15 request starts; an absent
        // key gives an empty string.
        Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(15);
        helper.execute();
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
     * Replaces the menu container's fragment, commits, and flips the menu once with toggle().
     */
    public void transactionFragments(Fragment frag, int id) {
        FragmentTransaction fTransation = getSupportFragmentManager().beginTransaction();
        fTransation.replace(id, frag);
        fTransation.commit();
        toggle();
    }

    /**
     * The back key is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // There is no empty check here: a success with no rows binds an empty adapter and shows no
        // message.
        if (result[0].equals("1")) {
            historyList.setAdapter(new FreelancerHistoryListAdapter(this, Global.freelancer_hostoryList, this));
        } else {
            // Failures show result[1] for LENGTH_LONG; a null message appears as "null".
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_LONG).show();
        }
    }
}
