/*
 * Shows the logged-in customer's order history on a screen with a sliding side menu. init stores
 * the user id in Constant.USER_ID and sends web request action 28. requestFinished branches on
 * result[0]: "11" fills the list through CustomerHistoryListAdapter, "1" opens
 * ProviderDetailActivity for the entry in Constant.POSITION, and any other code shows a
 * history-not-found Snackbar. The side menu is set up as on the bookings screen, with swiping
 * turned off and the back layout toggling it. The system back button is ignored.
 */
package com.eldenex.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import com.eldenex.adapter.CustomerHistoryListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

public class CustomerHistory extends SlidingFragmentActivity implements RequestReceiver {

    ListView historyList;
    LinearLayout backlayout;
    /**
     * Holds the last position parsed from Constant.POSITION in requestFinished.
     */
    int position;
    RelativeLayout parentLayout;
    RequestReceiver receiver;

    SharedPreferences sharedPreferences;
    SlidingMenu sm;  // Instance of SlidingMenu


    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_history);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        init();
        clickListener();
        setBehindView();
        // Fetched after clickListener, which is fine because the listener reads sm only when the
        // back layout is clicked.
        sm = getSlidingMenu();

        // Customize the SlidingMenu
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Swiping is off, so the menu moves only through toggle calls.
        sm.setSlidingEnabled(false);
    }


    public void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "").toString();
        historyList = (ListView) findViewById(R.id.historyList);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // The list stays empty until result code "11" arrives.
        callSerivice();
    }

    public void setDatahistory() {

        // The adapter gets this activity as its RequestReceiver, so its requests come back through
        // requestFinished here.
        CustomerHistoryListAdapter listAdapter1 = new CustomerHistoryListAdapter(CustomerHistory.this, receiver, this);
        historyList.setAdapter(listAdapter1);
    }

    public void clickListener() {

        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.toggle();
            }
        });

    }

    // For sliding menu
    private void setBehindView() {
        setBehindContentView(R.layout.menu_slide);
        transactionFragments(MenuFragment.newInstance(), R.id.menu_slide);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void callSerivice() {
        WebserviceHelper wsHelper = new WebserviceHelper(receiver, this);
        wsHelper.setAction(28);
        wsHelper.execute();
    }

    public void transactionFragments(Fragment frag, int id) {
        FragmentTransaction fTransation = getSupportFragmentManager()
                .beginTransaction();
        fTransation.replace(id, frag);
        fTransation.commit();
        // The toggle here runs once during onCreate through setBehindView.
        toggle(); // for hiding the sliding menu
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        if (result[0].equals("1")) {

            {
                // Constant.POSITION must hold a decimal integer, or parseInt throws. Example: "2"
                // becomes 2 and is sent on as the extra "2", with "flage" set to "3".
                position = Integer.parseInt(Constant.POSITION);
                Intent intent = new Intent(this, ProviderDetailActivity.class);
                intent.putExtra("position", "" + position);
                intent.putExtra("flage", "3");
                startActivity(intent);
            }
        } else if (result[0].equals("11")) {

            setDatahistory();
        } else {

            // Every code other than "1" and "11" ends here, including failed requests.
            Snackbar.make(parentLayout, "" + getResources().getString(R.string.uesr_order_history_found), Snackbar.LENGTH_LONG).show();

        }
    }

    @Override
    public void onBackPressed() {
    }
}
