/*
 * init runs before clickListener and ends with the first request only after the list view is
 * found, because requestFinished fills that view. receiver is this activity and goes both to the
 * helper and to the adapter, so one requestFinished handles the list load and every removal reply.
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
import com.eldenex.adapter.StaffMemberListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

/**
 * The company's staff (Global.memberList, action 16). The adapter's remove sends action 48 with
 * this screen as receiver; both replies refill the list.
 */
public class StaffMemberActivity extends Activity implements RequestReceiver {
    LinearLayout backlayout;
    RelativeLayout parentLayout;
    ListView memberListView;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_member);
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
        // The stored user id is copied into the shared Constant before the first request is made.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        memberListView = (ListView) findViewById(R.id.memberListView);
        callSerivice();
    }

    private void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void callSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(16);
        helper.execute();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // Status "1" builds a fresh adapter, which reads the member list again; any other status
        // shows the server's message.
        if (result[0].equals("1")) {
            memberListView.setAdapter(new StaffMemberListAdapter(this, receiver, this));
        } else {
            // The "" + prefix turns a null message into the text "null" instead of failing.
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
