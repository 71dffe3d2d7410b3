/*
 * Keeps the service areas in the static areaList and shows them as a multiple-choice list whose
 * ticks mirror each GeoGraphDto's ischeck. Global.geographList carries areas in both directions.
 * The action 38 reply is copied from it into areaList, and the save button refills it with the
 * ticked areas only before action 18. Because the list and its view are static, setcustomerAddress
 * and setAdress work without an instance.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldenex.R;
import com.eldenex.dto.GeoGraphDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

import java.util.ArrayList;

/**
 * The freelancer's service areas. The saved ones come with the profile (action 38, in
 * Global.geographList); add opens GoogleMapActivity with Constant.ADDRESS_FLAGE, whose Done puts
 * the new area in Global.geographList and calls setcustomerAddress(); unticked areas are dropped;
 * save sends the ticked ones (action 18).
 */
public class Freelancer_LocationProvide extends Activity implements RequestReceiver {
    LinearLayout backlayout, addLayout, nextlayout;
    RelativeLayout parentLayout;
    /**
     * Static so GoogleMapActivity can refresh the list through the static methods.
     */
    static ListView areaListView;
    /**
     * Static, so it outlives any one screen; this is why init clears it before fetching.
     */
    static ArrayList<GeoGraphDto> areaList = new ArrayList<GeoGraphDto>();
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_provide);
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
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        areaListView = (ListView) findViewById(R.id.areaListView);
        areaListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Cleared before action 38 so that areas from an earlier opening don't show while the
        // request runs.
        areaList.clear();
        callSerivice(38);
    }

    private void clickListener() {
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.ADDRESS_FLAGE = true;
                startActivity(new Intent(Freelancer_LocationProvide.this, GoogleMapActivity.class));
            }
        });
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the row's check in the ListView. Copying it into ischeck keeps
                // areaList in step, so setAdress redraws the same ticks and save sends them.
                areaList.get(position).setIscheck(areaListView.isItemChecked(position));
            }
        });
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global list is rebuilt from the ticked areas only. For example, three areas
                // with the second one unticked send two.
                Global.geographList.clear();
                for (GeoGraphDto area : areaList) {
                    if (area.getIscheck()) {
                        Global.geographList.add(area);
                    }
                }
                callSerivice(18);
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Adds the area GoogleMapActivity has just put in Global.geographList.
     */
    public static void setcustomerAddress() {
        // Appends rather than replaces, so the areas already listed keep their ticks.
        areaList.addAll(Global.geographList);
        setAdress();
    }

    /**
     * Shows areaList, ticked as each area's ischeck; does nothing once the screen is gone.
     */
    public static void setAdress() {
        // areaListView is set in init; before any opening of this screen it is null.
        if (areaListView == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (GeoGraphDto area : areaList) {
            names.add(area.getName());
        }
        // The adapter holds only names, so setItemChecked then restores each tick by position from
        // areaList.
        areaListView.setAdapter(new ArrayAdapter<String>(areaListView.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < areaList.size(); i++) {
            areaListView.setItemChecked(i, areaList.get(i).getIscheck());
        }
    }

    public void callSerivice(int action) {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(action);
        helper.execute();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // Only a "0011" reply reloads the list. Any other reply, the reply to the action 18 save
        // included, shows result[1].
        if (result[0].equals("0011")) {
            areaList.clear();
            areaList.addAll(Global.geographList);
            setAdress();
        } else {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
