/*
 * Shows the freelancer's job history in a SlidingFragmentActivity whose behind view holds a
 * MenuFragment. onCreate binds the views and at once starts the history web service through
 * WebserviceHelper, with this activity as the RequestReceiver. When requestFinished sees status
 * "1" it binds Global.freelancer_hostoryList to the list through FreelancerHistoryListAdapter; any
 * other status shows the returned message in a Snackbar. Before the call starts, the logged-in
 * user id is copied from the "loginstatus" preferences into Constant.USER_ID.
 */
package com.eldenex.activities;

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
import com.eldenex.adapter.FreelancerHistoryListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

public class FreelancerHistory extends SlidingFragmentActivity implements RequestReceiver {

    SlidingMenu sm;
    ListView historyList;
    SharedPreferences sharedPreferences;
    RequestReceiver receiver;
    LinearLayout backlayout;
    RelativeLayout parentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_history);

        // Window.setStatusBarColor only exists from API 21, hence the version check; older devices
        // keep the theme's status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init must run before clickListener, which attaches a listener to the backlayout view
        // that init looks up; the listener reads sm only when clicked, so assigning sm further
        // down is still in time.
        init();
        clickListener();
/*
		load the menu layout behind the content
		*/
        setBehindView();

/*
        customize the SlidingMenu
        */
        sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        // Turns off touch sliding; the menu still opens through toggle calls such as the
        // backlayout click.
        sm.setSlidingEnabled(false);

    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    public void init() {
        receiver = this;

        // A missing user_id yields an empty string, which is still written to the shared
        // Constant.USER_ID.
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "").toString();

        historyList = (ListView) findViewById(R.id.historyList);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // Starts the request while onCreate is still running; the outcome comes back later through
        // requestFinished.
        callSerivice();

    }


    public void setDatahistory() {
        // Binds whatever the shared Global.freelancer_hostoryList holds at the moment a "1" status
        // arrives.
        FreelancerHistoryListAdapter adapter = new FreelancerHistoryListAdapter(FreelancerHistory.this, Global.freelancer_hostoryList, this);
        historyList.setAdapter(adapter);
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sm.toggle();
            }
        });
    }

    /*
    setBehindView() sets the menu layout behind the content and loads MenuFragment into it
     */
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

    /*
        callSerivice() method calls the history web service.
         */
    public void callSerivice() {

        WebserviceHelper helper = new WebserviceHelper(receiver, FreelancerHistory.this);
        helper.setAction(30);
        helper.execute();
    }

    /*
    transactionFragments(Fragment fragments,int replaceid)
    Transaction Fragments used for load the fragment inside the specified activity layout
     */
    public void transactionFragments(Fragment fragments, int replaceid) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(replaceid, fragments);
        ft.commit();
        // Toggles the sliding menu after every fragment swap, including the one made during
        // onCreate by setBehindView.
        toggle();
    }

    /*
    requestFinished(String[] result) method get the response of web service.
     */
    @Override
    public void requestFinished(String[] result) throws Exception {
        // result[0] is the status and result[1] the message; the "" + prefix turns a null message
        // into the text "null".
        if (result[0].equals("1")) {
            setDatahistory();
        } else {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_LONG).show();
        }
    }
}
