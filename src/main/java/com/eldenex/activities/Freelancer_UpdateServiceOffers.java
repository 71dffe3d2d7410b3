/*
 * Fetches the service catalogue with action 11 into a ServiceOfferAdapter, then sends the priced
 * entries of Global.selectService with action 40. The action field remembers which request is
 * pending, so requestFinished, which handles both replies, can tell a catalogue reply from a save
 * reply. After a successful save, the profile's service list is replaced by the returned services
 * and UpdateServiceListActivity comes back on top.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldenex.R;
import com.eldenex.adapter.ServiceOfferAdapter;
import com.eldenex.dto.SelectedServiceDto;
import com.eldenex.dto.ServiceDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

import java.util.ArrayList;

/**
 * Adds offered services: the catalogue (action 11, Global.selectService) with a price field per
 * service; save sends the priced ones (action 40) and returns to UpdateServiceListActivity.
 */
public class Freelancer_UpdateServiceOffers extends Activity implements RequestReceiver {
    LinearLayout backlayout, nextlayout;
    RelativeLayout parentLayout;
    ListView offerList;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;
    /**
     * Set in callSerivice before execute, so each reply is read against the request that started
     * it.
     */
    int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_offers);
        // Keeps the keyboard hidden when the screen opens, even though the list has price fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    private void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        offerList = (ListView) findViewById(R.id.offerList);
        callSerivice(11);
    }

    private void clickListener() {
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one non-empty price. For example, prices "", "25", ""
                // pass, while all empty shows the enter_price alert. Once priced is true, the ||
                // stops calling getServicePrice.
                boolean priced = false;
                for (SelectedServiceDto service : Global.selectService) {
                    priced = priced || service.getServicePrice().length() != 0;
                }
                if (priced) {
                    callSerivice(40);
                } else {
                    Snackbar.make(parentLayout, getResources().getString(R.string.enter_price), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void callSerivice(int action) {
        this.action = action;
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(action);
        helper.execute();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // A failure of either action shows result[1] and leaves the screen unchanged.
        if (!result[0].equals("1")) {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        } else if (action == 11) {
            offerList.setAdapter(new ServiceOfferAdapter(this, this));
        } else {
            // The reply holds the freelancer's services in Global.allupdteservcie; the list screen
            // is opened again so that it shows them.
            Global.profileList.get(0).setServiceList(new ArrayList<ServiceDto>(Global.allupdteservcie));
            Intent intent = new Intent(this, UpdateServiceListActivity.class);
            // CLEAR_TOP brings back the UpdateServiceListActivity already in the task and closes
            // the screens above it, rather than stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
