/*
 * Changes the user's password through a three-field form: current, new and confirmation. init
 * loads the user id from the "loginstatus" preferences into Constant.USER_ID. On submit,
 * validation checks the fields, requires the new and confirmation entries to match, stores both
 * passwords in Constant and starts a WebserviceHelper request with action 5. The helper reports
 * back through requestFinished, which shows a dialog on success or a snackbar otherwise.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

/**
 * Implementing RequestReceiver lets this activity be handed to WebserviceHelper as the target for
 * requestFinished.
 */
public class ChangePassword extends Activity implements RequestReceiver {
    LinearLayout submitlayout, backlayout;
    EditText curPasswordEdit, newPasswordEdit, conPasswordEdit;
    /**
     * Holds this activity; init sets it, and callSerivice depends on that having happened first.
     */
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.changepassword);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }

    /**
     * for assign id's to all widgets
     */
    private void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        submitlayout = (LinearLayout) findViewById(R.id.submitlayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
        conPasswordEdit = (EditText) findViewById(R.id.conPasswordEdit);
        curPasswordEdit = (EditText) findViewById(R.id.curPasswordEdit);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        // A missing "user_id" key yields an empty string, so Constant.USER_ID is never null after
        // init.
        Constant.USER_ID = sharedPreferences.getString("user_id", "").toString();
    }

    /**
     * for perform click operation on widgets
     */
    private void clickListener() {
        submitlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * for  calling Web service
     */
    public void callSerivice() {
        // validation stores the typed passwords in Constant just before calling this. The helper
        // itself is given only the receiver, this context and action number 5.
        WebserviceHelper whelper = new WebserviceHelper(receiver, this);
        whelper.setAction(5);
        whelper.execute();
    }

    /**
     * for validation of all fields
     */
    public void validation() {
        // Fields are checked current, new, confirmation, with one message for the first empty
        // field. If the new password is "abc" and the confirmation "abd", the exact,
        // case-sensitive equals fails and no request is sent.
        if (curPasswordEdit.getText().length() != 0) {
            if (newPasswordEdit.getText().length() != 0) {
                if (conPasswordEdit.getText().length() != 0) {
                    if (newPasswordEdit.getText().toString().equals(conPasswordEdit.getText().toString())) {
                        Constant.PASSWORD = newPasswordEdit.getText().toString();
                        Constant.OLDPASSWORD = curPasswordEdit.getText().toString();
                        callSerivice();
                    } else {
                        Snackbar.make(parentLayout, getResources().getString(R.string.password_match_alert), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(parentLayout, getResources().getString(R.string.con_password), Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(parentLayout, getResources().getString(R.string.enter_password), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(parentLayout, getResources().getString(R.string.currect_password), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestFinished(String[] response) throws Exception {

        if (response[0].equals("1")) {
            final Dialog dialog = new Dialog(ChangePassword.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.singupalert);
            TextView alertTxt = (TextView) dialog.findViewById(R.id.alertTxt);
            alertTxt.setText("" + response[1]);
            LinearLayout doneLayout = (LinearLayout) dialog.findViewById(R.id.doneLayout);
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing from the dialog uses the same slide-down exit as the back controls
                    // and also dismisses the dialog.
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        else {
            Snackbar.make(parentLayout, "" + response[1], Snackbar.LENGTH_SHORT).show();
        }
    }
}
