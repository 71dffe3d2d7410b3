/*
 * Shows account settings: SMS and email notification switches, a change-password entry and,
 * depending on the stored user type, a swipeable card list or an entry for adding a bank. The user
 * type and id are read from the "loginstatus" preferences into Constant on create. That type
 * decides the layout, which adapter fills the list, and where the add button leads. Switch values
 * pass through Constant.ISSMS and ISEMAIL: saving copies the switches into them before a
 * webservice request with action 8. init starts an action 9 request, and a "101" result copies the
 * values back into the switches. A "1" result shows a confirmation dialog that closes the screen.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.adapter.BankViewAdapter;
import com.eldenex.adapter.CardViewAdapter;
import com.eldenex.swipemenulist.SwipeMenu;
import com.eldenex.swipemenulist.SwipeMenuCreator;
import com.eldenex.swipemenulist.SwipeMenuItem;
import com.eldenex.swipemenulist.SwipeMenuListView;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.Utility;
import com.eldenex.util.WebserviceHelper;

public class SettingActivity extends Activity implements RequestReceiver {
    LinearLayout addCardLayout, changepasswordLayout, backlayout, saveLayout;
    Switch isSmsSwitch, isEmailSwitch;
    SwipeMenuListView cardlistview;
    BankViewAdapter bankViewAdapter;
    CardViewAdapter cardViewAdapter;
    /**
     * Set to this activity in init and passed to every WebserviceHelper, so request results arrive
     * in requestFinished.
     */
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every create with an empty default, so Constant.USER_TYPE and USER_ID always
        // reflect the stored login.
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
        Constant.USER_ID = sharedPreferences.getString("user_id", "");

        // Type "2" gets the personal settings layout, and "1", "3" and "4" get the company layout.
        // Any other value, including the empty default, sets no layout here.
        if (sharedPreferences.getString("user_type", "").equals("2")) {
            setContentView(R.layout.setting_activity);
        } else if (sharedPreferences.getString("user_type", "").equals("3")) {
            setContentView(R.layout.company_setting_activity);
        } else if (sharedPreferences.getString("user_type", "").equals("1")) {
            setContentView(R.layout.company_setting_activity);
        } else if (sharedPreferences.getString("user_type", "").equals("4")) {
            setContentView(R.layout.company_setting_activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. The transition is then set so the screen
        // slides down the same way as with the back layout.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }

    public void clickListener() {
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper receives only the receiver, the context and an action code, so the
                // switch states are handed over through Constant as "1" or "0" before the request
                // starts.
                if (isSmsSwitch.isChecked()) {
                    Constant.ISSMS = "1";
                } else {
                    Constant.ISSMS = "0";
                }
                if (isEmailSwitch.isChecked()) {
                    Constant.ISEMAIL = "1";
                } else {
                    Constant.ISEMAIL = "0";
                }
                setSetting();
            }

        });
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" goes to PKActivity, while "3" and "1" set Constant.FLAGE and open the
                // bank screen. Type "4", and any other type, does nothing.
                if (sharedPreferences.getString("user_type", "").equals("2")) {
                    Intent i = new Intent(SettingActivity.this, PKActivity.class);
                    startActivity(i);

                } else if (sharedPreferences.getString("user_type", "").equals("3")) {
                    Constant.FLAGE = true;
                    Intent i = new Intent(SettingActivity.this, AddCompanyBankActivity.class);
                    startActivity(i);
                } else if (sharedPreferences.getString("user_type", "").equals("1")) {
                    Constant.FLAGE = true;
                    Intent i = new Intent(SettingActivity.this, AddCompanyBankActivity.class);
                    startActivity(i);
                }
            }
        });
        changepasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this, ChangePassword.class);
                startActivity(i);

            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
    }

    public void getSetting() {
        // Each call builds a new helper with action code 9. The answer arrives asynchronously in
        // requestFinished.
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(9);
        helper.execute();
    }

    public void setSetting() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        // Same as getSetting but with action code 8. The switch values travel in Constant.
        helper.setAction(8);
        helper.execute();
    }

    public void init() {

        receiver = this;
        saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
        addCardLayout = (LinearLayout) findViewById(R.id.addCardLayout);
        changepasswordLayout = (LinearLayout) findViewById(R.id.changepasswordLayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        isSmsSwitch = (Switch) findViewById(R.id.isSmsSwitch);
        isEmailSwitch = (Switch) findViewById(R.id.isEmailSwitch);
        cardlistview = (SwipeMenuListView) findViewById(R.id.cardlistview);
        try {
            // Every user type gets the card adapter here. setListViewHeightBasedOnChildren runs
            // after setAdapter so that it measures the new rows.
            cardViewAdapter = new CardViewAdapter(this);
            cardlistview.setAdapter(cardViewAdapter);
            cardViewAdapter.notifyDataSetChanged();
            Utility.setListViewHeightBasedOnChildren(cardlistview);
            setlistItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the switches are looked up, so a "101" result can set them.
        getSetting();
        // The list stays attached but hidden for every type other than "2".
        if (!sharedPreferences.getString("user_type", "").equals("2")) {
            cardlistview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. Type "2" gets a
        // fresh card adapter and "3" a fresh bank adapter, while "1" and "4" keep the card adapter
        // from init.
        cardlistview = (SwipeMenuListView) findViewById(R.id.cardlistview);
        if (sharedPreferences.getString("user_type", "").equals("2")) {
            cardViewAdapter = new CardViewAdapter(this);
            cardViewAdapter.notifyDataSetChanged();
            cardlistview.setAdapter(cardViewAdapter);
            Utility.setListViewHeightBasedOnChildren(cardlistview);
            setlistItem();
        } else if (sharedPreferences.getString("user_type", "").equals("3")) {
            bankViewAdapter = new BankViewAdapter(this);
            bankViewAdapter.notifyDataSetChanged();
            cardlistview.setAdapter(bankViewAdapter);
            Utility.setListViewHeightBasedOnChildren(cardlistview);
            setlistItem();
        }
    }

    /**
     * Converts density-independent pixels to pixels using the screen density, then truncates to an
     * int. For example, 70 dp at density 2.0 gives 140 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());

    }

    public void setlistItem() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get a swipe menu. Other view types get an empty one.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);

                        break;
                }
            }

            private void createMenu1(SwipeMenu menu) {
                // A single red item with a delete icon, 70 dp wide.
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.RED));
                item1.setIcon(R.drawable.delete);
                item1.setWidth(dp2px(70));
                menu.addMenuItem(item1);
            }
        };
        cardlistview.setMenuCreator(creator);
        cardlistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, so it is the delete action.
                switch (index) {
                    case 0: {
                        // Deleting removes the card and refreshes the card adapter. For type "3"
                        // this adapter is not the one attached to the list.
                        Global.cardnumverlist.remove(position);
                        cardViewAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                return false;
            }
        });
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        if (result[0].equals("1")) {
            // Title-less dialog with a transparent window background, so only the singupalert
            // layout's own background shows.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.singupalert);
            TextView alertTxt = (TextView) dialog.findViewById(R.id.alertTxt);
            alertTxt.setText(getResources().getString(R.string.setting_update));
            LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closing the confirmation also finishes the settings screen with the
                    // slide-down animation.
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
                }
            });
            dialog.show();

        } else if (result[0].equals("101")) {
            // Copies the Constant flags into the switches. Any value other than "1" leaves a
            // switch off.
            if (Constant.ISEMAIL.equals("1")) {
                isEmailSwitch.setChecked(true);
            } else {
                isEmailSwitch.setChecked(false);
            }
            if (Constant.ISSMS.equals("1")) {
                isSmsSwitch.setChecked(true);
            } else {
                isSmsSwitch.setChecked(false);
            }
        }
    }
}
