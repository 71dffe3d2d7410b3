/*
 * Lists the services of the first entry in Global.profileList and leads to screens for adding or
 * updating them. init attaches an UpdateServiceAdapter to the list and sizes the list to its rows.
 * The adapter is given this activity and its receiver, and deleteSerivice sends action 44, whose
 * reply arrives in requestFinished. On result "1", the profile's service list is replaced with
 * Global.allupdteservcie, the adapter is rebuilt and a confirmation snackbar is shown.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldenex.R;
import com.eldenex.adapter.UpdateServiceAdapter;
import com.eldenex.swipemenulist.SwipeMenu;
import com.eldenex.swipemenulist.SwipeMenuCreator;
import com.eldenex.swipemenulist.SwipeMenuItem;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.Utility;
import com.eldenex.util.WebserviceHelper;

public class UpdateServiceListActivity extends Activity implements RequestReceiver{

    LinearLayout addServiceLayout,updateLayout,backlayout;
    ListView cardlistview;
    RelativeLayout parentLayout;
    RequestReceiver receiver;
    UpdateServiceAdapter serviceAdapter;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }



    public void init(){
        receiver=this;
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        backlayout=(LinearLayout)findViewById(R.id.backlayout);
        updateLayout=(LinearLayout)findViewById(R.id.updateLayout);
        addServiceLayout=(LinearLayout)findViewById(R.id.addServiceLayout);
        cardlistview=(ListView)findViewById(R.id.cardlistview);
        parentLayout=(RelativeLayout)findViewById(R.id.parentLayout);
        // Global.profileList must already hold an entry here, because get(0) on an empty list
        // throws during onCreate.
        serviceAdapter=new UpdateServiceAdapter(UpdateServiceListActivity.this, Global.profileList.get(0).getServiceList(),UpdateServiceListActivity.this,receiver);
        cardlistview.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();
        setlistItem();
        // Called after the adapter is set, so the height is measured from the rows the adapter now
        // provides.
        Utility.setListViewHeightBasedOnChildren(cardlistview);
    }

    public  void clickListener(){
        addServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serviceintent=new Intent(UpdateServiceListActivity.this,Freelancer_UpdateServiceOffers.class);
                startActivity(serviceintent);
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition has to follow finish directly to replace the closing
                // animation: the screen below stays put while this activity slides down.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serviceintent=new Intent(UpdateServiceListActivity.this,Freelancer_Update_Service.class);
                startActivity(serviceintent);
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for this display. At a density of 2.0, 70 dp
     * gives 140 pixels, and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    public void deleteSerivice(){
        WebserviceHelper helper=new WebserviceHelper(receiver,UpdateServiceListActivity.this);
        helper.setAction(44);
        helper.execute();
    }




    /**
     * Builds a swipe menu creator that gives rows of view type 0 one red delete item 70 dp wide;
     * other view types get no items.
     */
    public void setlistItem(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {




            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;

                }
            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        UpdateServiceListActivity.this);
                item1.setBackground(new ColorDrawable(Color.RED));
                item1.setIcon(R.drawable.delete);
                item1.setWidth(dp2px(70));
                menu.addMenuItem(item1);
            }


        };
    }




    @Override
    public void requestFinished(String[] result) throws Exception {
        if (result[0].equals("1")) {
            // The profile copy is updated as well as the adapter, so code that reads
            // Global.profileList afterwards sees the list without the deleted service.
            Global.profileList.get(0).setServiceList(Global.allupdteservcie);
            serviceAdapter=new UpdateServiceAdapter(UpdateServiceListActivity.this, Global.allupdteservcie,UpdateServiceListActivity.this,receiver);
            cardlistview.setAdapter(serviceAdapter);
            serviceAdapter.notifyDataSetChanged();
            // Measured again because the row count has changed.
            Utility.setListViewHeightBasedOnChildren(cardlistview);
            Snackbar.make(parentLayout, "Service deleted!.", Snackbar.LENGTH_SHORT).show();
        }

    }
}
