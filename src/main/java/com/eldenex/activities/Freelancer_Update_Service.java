/*
 * Shows the first profile's services so a freelancer can update their prices, then sends the
 * update to the server. onCreate sets up the window, init fills the list from Global.profileList
 * through UpdateServiceOfferAdapter, and clickListener wires the next and back buttons. Pressing
 * next stamps Constant.UPDATE_TIME and checks that every service in Global.profileList has a
 * price. Only when all are priced does callSerivice start a WebserviceHelper request with this
 * activity as receiver, and requestFinished reports the outcome in a Snackbar on parentLayout.
 */
package com.eldenex.activities;

import android.app.Activity;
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
import com.eldenex.adapter.UpdateServiceOfferAdapter;
import com.eldenex.dto.SelectedServiceDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Freelancer_Update_Service extends Activity implements RequestReceiver {
    SharedPreferences sharedPreferences;
    JSONArray createdArray;
    JSONArray otherjsonArray;
    JSONObject object, serviceCreated;
    RequestReceiver receiver;
    RelativeLayout parentLayout;
    SelectedServiceDto selectedServiceDto;
    ServiceOfferAdapter serviceOfferAdapter;
    LinearLayout nextlayout;
    LinearLayout backlayout;
    ListView offerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, because Android throws once the content
        // has been set.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.freelancer_update_service);
        // Keeps the soft keyboard closed when the screen opens, even if a view in the list would
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor needs this flag and API 21, hence the version check around both.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();

    }

    private void init() {

        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // Copies the stored login into the shared Constant.USER_ID so other code reads the same
        // user, and a missing key gives an empty string.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        // The activity is its own RequestReceiver, so WebserviceHelper hands its result back to
        // requestFinished here.
        receiver = Freelancer_Update_Service.this;
        // Global.selectService is emptied on every open, so it always starts empty on this screen.
        Global.selectService.clear();
        createdArray = new JSONArray();
        otherjsonArray = new JSONArray();
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        offerList = (ListView) findViewById(R.id.offerList);
        // If Global.profileList is empty, get(0) throws, the catch logs it, and the list is left
        // without an adapter.
        try {
            UpdateServiceOfferAdapter adapter = new UpdateServiceOfferAdapter(this, Global.profileList.get(0).getServiceList(), this);
            offerList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {

        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean allPriced = true;
                Calendar calendar = Calendar.getInstance();
                // The timestamp fields are not zero-padded. Calendar.MONTH is zero-based, hence
                // the +1, and an hour of 9 with minute 5 gives "9:5".
                Constant.UPDATE_TIME = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                // every service needs a price before the update is sent
                for (int i = 0; i < Global.profileList.get(0).getServiceList().size(); i++) {

                    // A null or empty price fails the check, but a price made only of spaces
                    // passes. The break means only the first unpriced service shows a Snackbar.
                    if (Global.profileList.get(0).getServiceList().get(i).getPrice() == null || Global.profileList.get(0).getServiceList().get(i).getPrice().equals("")) {
                        Snackbar.make(parentLayout, getResources().getString(R.string.enter_price), Snackbar.LENGTH_SHORT).show();
                        allPriced = false;
                        break;
                    }
                }
                if (allPriced) {
                    callSerivice();
                }
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen without sending any request.
                finish();
            }
        });
    }


    public void callSerivice() {
        // setAction(43) selects the request WebserviceHelper sends, and execute starts it; the
        // reply arrives in requestFinished on this activity.
        WebserviceHelper helper = new WebserviceHelper(receiver, Freelancer_Update_Service.this);
        helper.setAction(43);
        helper.execute();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // result[0] "1" shows the success message and "0" shows the server's message; any other
        // value, or an empty array, is not handled here and shows nothing.
        if (result[0].equals("1")) {
            Snackbar.make(parentLayout, (getResources().getString(R.string.service_updated)), Snackbar.LENGTH_SHORT).show();
        }
        if (result[0].equals("0")) {
            // For a "0" result, result[1] must hold the message to show.
            Snackbar.make(parentLayout, result[1], Snackbar.LENGTH_SHORT).show();
        }
    }
}
