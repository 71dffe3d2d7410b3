/*
 * Lists the logged-in customer's bookings on a screen with a sliding side menu. init reads the
 * user id and sends web request action 25, but only when the stored user_type is "2".
 * requestFinished branches on result[0]: "01" and "00" rebuild the list ("00" also reports that
 * there are no bookings yet), "001" sends the request again, and "1" opens ProviderDetailActivity.
 * The side menu hosts MenuFragment with swiping turned off, so it opens only through the back
 * layout's toggle. onRestart rebuilds the list when the user returns to this screen.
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
import com.eldenex.adapter.OrderListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

public class CustomerCalenderBooking extends SlidingFragmentActivity implements RequestReceiver {
    LinearLayout backlayout;
    ListView bookList;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;
    OrderListAdapter orderListAdapter;
    SlidingMenu sm;
    RelativeLayout parentLayout;

    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_and_calender);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        init();
        clickListener();
        setBehindView();
        // sm is assigned after clickListener runs, which works because the back listener reads sm
        // only when it is clicked.
        sm = getSlidingMenu();
        // customize the SlidingMenu
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Swiping is off, so the menu opens and closes only through toggle calls.
        sm.setSlidingEnabled(false);
    }

    public void init() {
        receiver = this;
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        bookList = (ListView) findViewById(R.id.bookList);
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        // Only user_type "2" loads bookings. Type "3" and any other value leave the list empty.
        if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
            callSerivice();
        } else if (sharedPreferences.getString("user_type", "").toString().equals("3"))
        {
        }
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
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. For type "2" the home screen is then
        // started; other types only get the default handling.
        super.onBackPressed();
        if (sharedPreferences.getString("user_type", "").toString().equals("2")) {
            Intent intent = new Intent(CustomerCalenderBooking.this, Customer_HomeActivity.class);
            startActivity(intent);
            finish();
        } else if (sharedPreferences.getString("user_type", "").toString().equals("3"))
        {
        } else if (sharedPreferences.getString("user_type", "").toString().equals("1"))
        {
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The adapter is rebuilt each time the activity comes back to the foreground, so the list
        // reflects any changes made on other screens.
        setOrderListData();
    }

    public void setOrderListData() {

        // The adapter gets this activity as its RequestReceiver, so requests it sends report back
        // through requestFinished here.
        orderListAdapter = new OrderListAdapter(CustomerCalenderBooking.this, receiver, this);
        orderListAdapter.notifyDataSetChanged();
        bookList.setAdapter(orderListAdapter);
    }

    public void callSerivice() {
        WebserviceHelper wsHelper = new WebserviceHelper(receiver, this);
        wsHelper.setAction(25);
        wsHelper.execute();
    }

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

    /**
     * Replaces the contents of the container id with frag and commits.
     */
    public void transactionFragments(Fragment frag, int id) {
        FragmentTransaction fTransation = getSupportFragmentManager()
                .beginTransaction();
        fTransation.replace(id, frag);
        fTransation.commit();
        toggle(); // for hiding the sliding menu
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // Codes not matched below are ignored.
        if (result[0].equals("1")) {
            startActivity(new Intent(this, ProviderDetailActivity.class));
        } else if (result[0].equals("01")) {
            setOrderListData();
        } else if (result[0].equals("001")) {
            // "001" sends action 25 again, which reloads the bookings.
            callSerivice();
        } else if (result[0].equals("00")) {
            setOrderListData();
            Snackbar.make(parentLayout, "" + getResources().getString(R.string.no_booking_yet), Snackbar.LENGTH_SHORT).show();
        }
    }
}
