/*
 * Adds a password pair, edit buttons and three behaviours to the customer sign-up form. init picks
 * the behaviour from Constant.STAFF_FLAGE and Constant.FREELANCER_FLAGE, and staff wins when both
 * are set. next() acts on that choice: edit sends the form with action 20, staff checks the
 * password and sends action 1, and plain sign-up only sets USER_TYPE "1" and goes on to the
 * background step. requestFinished handles the replies to both requests and, on success, closes
 * the screen from a dialog. onDestroy resets both flags.
 */
package com.eldenex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.dto.ProfileDto;
import com.eldenex.dto.ProviderDetailDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

/**
 * Freelancer details on the sign-up form, in three modes set by the caller: sign-up (next leads
 * to YourbackGroundActivity), edit (Constant.FREELANCER_FLAGE: prefilled, saved with action 20,
 * with the buttons to services, certificates, background and service areas) and staff
 * (Constant.STAFF_FLAGE "1": a company registers a type "4" member with action 1).
 */
public class Freelancer_SignUpActivity extends Customer_SignUpActivity implements RequestReceiver {
    EditText newPasswordEdit, conPasswordEdit;
    LinearLayout passwordLayout, editLayout, serviceLayout, certificateLayout, backgroundLayout, areaLayout;
    RequestReceiver receiver;
    boolean staff, edit;

    @Override
    void init() {
        super.init();
        receiver = this;
        // "1".equals is also false for a null flag. Edit needs FREELANCER_FLAGE with staff off, so
        // a screen with both flags set behaves as staff.
        staff = "1".equals(Constant.STAFF_FLAGE);
        edit = !staff && Constant.FREELANCER_FLAGE;
        newPasswordEdit = (EditText) findViewById(R.id.newPasswordEdit);
        conPasswordEdit = (EditText) findViewById(R.id.conPasswordEdit);
        passwordLayout = (LinearLayout) findViewById(R.id.passwordLayout);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        serviceLayout = (LinearLayout) findViewById(R.id.serviceLayout);
        certificateLayout = (LinearLayout) findViewById(R.id.certificateLayout);
        backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
        areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
        if (staff) {
            passwordLayout.setVisibility(View.VISIBLE);
        } else if (edit) {
            editLayout.setVisibility(View.VISIBLE);
            buttonTxt.setText(getResources().getString(R.string.save));
            // Fills the form from the stored login, so the user edits their current values.
            setuserData();
        }
    }

    /**
     * Edit mode shows the stored profile; the mobile number keeps its 3-character code apart.
     */
    public void setuserData() {
        String mobile = sharedPreferences.getString("mobile", "");
        firstNameEdit.setText(sharedPreferences.getString("fname", ""));
        lastNameEdit.setText(sharedPreferences.getString("lname", ""));
        emailEdit.setText(sharedPreferences.getString("email", ""));
        // The email is shown but can't be changed in edit mode.
        emailEdit.setEnabled(false);
        // A stored mobile "9715551234" splits into code "971" and number "5551234". With three
        // characters or fewer, both fields stay as they are.
        if (mobile.length() > 3) {
            mobilecodeEdit.setText(mobile.substring(0, 3));
            mobileEdit.setText(mobile.substring(3));
        }
        genderEdit.setText(sharedPreferences.getString("gender", ""));
        DOBEdit.setText(sharedPreferences.getString("dob", ""));
        addressEdit.setText(sharedPreferences.getString("address", ""));
        yourselfEdit.setText(sharedPreferences.getString("about", ""));
    }

    @Override
    void clickListener() {
        super.clickListener();
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Freelancer_SignUpActivity.this, UpdateServiceListActivity.class));
            }
        });
        certificateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Freelancer_SignUpActivity.this, UpdateCertificateActivity.class));
            }
        });
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YourbackGroundActivity prefills from these in update mode.
                if (!Global.serivceProviderList.isEmpty()) {
                    // Only the first provider entry is used. With an empty list, the Constant
                    // values keep whatever they held before.
                    ProviderDetailDto provider = Global.serivceProviderList.get(0);
                    Constant.EXPERIENCE = provider.getExperience();
                    Constant.PREVIOUSWORKPLACE = provider.getPrevious_workplace();
                    Constant.CURRENT_WORKPLACE = provider.getCurrent_workplace();
                }
                // WORKFLAGE true opens the background screen as an update; the plain sign-up path
                // in next() sets it to false.
                Constant.WORKFLAGE = true;
                startActivity(new Intent(Freelancer_SignUpActivity.this, YourbackGroundActivity.class));
            }
        });
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Freelancer_SignUpActivity.this, Freelancer_LocationProvide.class));
            }
        });
    }

    @Override
    void next() {
        if (edit) {
            // The id and type come from the stored login, so action 20 updates the signed-in user.
            Constant.USER_ID = sharedPreferences.getString("user_id", "");
            Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
            callSerivice(20);
        } else if (staff) {
            // The checks run in order: empty, shorter than 6, then mismatch. For example, "abc12"
            // fails the second check before the confirmation is compared.
            if (newPasswordEdit.getText().length() == 0) {
                Snackbar.make(parentLayout, getResources().getString(R.string.password_alert), Snackbar.LENGTH_SHORT).show();
            } else if (newPasswordEdit.getText().length() < 6) {
                Snackbar.make(parentLayout, getResources().getString(R.string.password_long), Snackbar.LENGTH_SHORT).show();
            } else if (!newPasswordEdit.getText().toString().equals(conPasswordEdit.getText().toString())) {
                Snackbar.make(parentLayout, getResources().getString(R.string.password_match_alert), Snackbar.LENGTH_SHORT).show();
            } else {
                Constant.PASSWORD = newPasswordEdit.getText().toString();
                // The new member is type "4" and is tied to the company through the company's own
                // stored user id.
                Constant.USER_TYPE = "4";
                Constant.COMPANY_ID = sharedPreferences.getString("user_id", "");
                callSerivice(1);
            }
        } else {
            // No request is sent here. USER_TYPE "1" stays in Constant for the later sign-up
            // steps.
            Constant.USER_TYPE = "1";
            Constant.WORKFLAGE = false;
            startActivity(new Intent(Freelancer_SignUpActivity.this, YourbackGroundActivity.class));
        }
    }

    public void callSerivice(int action) {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(action);
        helper.execute();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // This is the success reply for either action 20 or action 1; the edit field decides which
        // one it is, not the reply itself.
        if (result[0].equals("1")) {
            if (edit) {
                // The first profile in Global.profileList is written back to the stored login, so
                // setuserData shows it next time; the list must hold an entry.
                ProfileDto profile = Global.profileList.get(0);
                sharedPreferences.edit().putString("fname", profile.getFirstname()).putString("lname", profile.getLastname())
                        .putString("mobile", profile.getMobile()).putString("gender", profile.getGender())
                        .putString("dob", profile.getDob()).putString("address", profile.getAddress())
                        .putString("about", profile.getAbout()).commit();
            } else {
                // The company stays signed in: its own type and email go back into Constant.
                Constant.USER_TYPE = sharedPreferences.getString("user_type", "");
                Constant.EMAIL = sharedPreferences.getString("email", "");
            }
            // The dialog can't be dismissed by tapping outside it. Its done button both closes it
            // and finishes the screen.
            final Dialog dialog = new Dialog(Freelancer_SignUpActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.singupalert);
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.alertTxt)).setText("" + result[1]);
            dialog.findViewById(R.id.doneLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        } else {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The modes are set by the callers through these flags; the next opening starts as sign-up.
        Constant.FREELANCER_FLAGE = false;
        Constant.STAFF_FLAGE = "";
    }
}
