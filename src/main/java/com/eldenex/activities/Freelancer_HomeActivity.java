/*
 * Loads the incoming requests with action 12 each time the screen resumes and shows them through
 * ServicRequestListAdapter, which gets this activity as its RequestReceiver too. Both kinds of
 * reply come back through requestFinished, and listFlage tells them apart: a success while the
 * list is shown makes the list load again. The side menu holds MenuFragment. Because swiping is
 * turned off, the menu moves only through toggle() calls.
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
import com.eldenex.adapter.ServicRequestListAdapter;
import com.eldenex.service.AndroidLocationServices;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

/**
 * Freelancer (and staff) home: the incoming requests (action 12) with accept, reject, chat and
 * detail through ServicRequestListAdapter. Starts the location service that MenuFragment stops.
 */
public class Freelancer_HomeActivity extends SlidingFragmentActivity implements RequestReceiver {
    ListView requestList;
    LinearLayout backlayout;
    RelativeLayout parentLayout;
    RequestReceiver receiver;
    SlidingMenu sm;
    // true once the list is shown: a later "1" is the adapter's accept/reject (action 23)
    boolean listFlage;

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
        // With sliding turned off, the back layout's toggle() and the toggle() in
        // transactionFragments are the only ways the menu opens or closes.
        sm.setSlidingEnabled(false);
    }

    public void init() {
        receiver = this;
        requestList = (ListView) findViewById(R.id.requestList);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // Constant.USER_ID is shared app state. It is set here from the stored login, before
        // onResume sends the first request, and is an empty string when no id is stored.
        Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
        // The location service starts on every creation of this screen and keeps running after it.
        startService(new Intent(this, AndroidLocationServices.class));
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.toggle();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means that coming back from a detail or chat
        // screen shows the current requests.
        callSerivice();
    }

    public void callSerivice() {
        // Reset before each fetch so that its reply is read as a list load, not as an accept or
        // reject result.
        listFlage = false;
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(12);
        helper.execute();
    }

    public void transactionFragments(Fragment frag, int id) {
        FragmentTransaction fTransation = getSupportFragmentManager().beginTransaction();
        fTransation.replace(id, frag);
        fTransation.commit();
        // Each replace also flips the sliding menu's open state.
        toggle();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // The order of the branches matters. With listFlage true, any success loads the list
        // again; callSerivice clears the flag, so that reply falls to the next branches. With the
        // flag false, a non-empty Global.reqestServiceList gets an adapter.
        if (result[0].equals("1") && listFlage) {
            callSerivice();
        } else if (result[0].equals("1") && Global.reqestServiceList.size() != 0) {
            listFlage = true;
            requestList.setAdapter(new ServicRequestListAdapter(this, receiver, this));
        } else if (result[0].equals("1")) {
            // an empty list gets no adapter, which clears the rows of the last reply
            requestList.setAdapter(null);
            Snackbar.make(parentLayout, "No requests yet", Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }
    }
}
