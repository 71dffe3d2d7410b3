/*
 * Edits a company profile on the sign-up form. init prefills the form from "loginstatus". The
 * parent's next button calls next() after validation, which sends action 17. requestFinished then
 * stores the returned profile and closes the screen.
 */
package com.eldenex.activities;

import android.support.design.widget.Snackbar;

import com.eldenex.R;
import com.eldenex.dto.ProfileDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

/**
 * The company's profile edit: the company form prefilled from "loginstatus", saved with action 17.
 */
public class Company_EditActivity extends Company_SignUpActivity implements RequestReceiver {
    RequestReceiver receiver;

    @Override
    void init() {
        // super.init comes first because it looks up the fields and clears Constant.ADDRESS, so
        // onResume keeps the prefilled address until the map returns a new one.
        super.init();
        receiver = this;
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        String mobile = sharedPreferences.getString("mobile", "");
        companyNameEdit.setText(sharedPreferences.getString("company_name", ""));
        regNoEdit.setText(sharedPreferences.getString("reg", ""));
        emailEdit.setText(sharedPreferences.getString("email", ""));
        emailEdit.setEnabled(false);
        // The stored mobile is the 3-character code followed by the number, as the parent's
        // validation joins them: "0127654321" splits into "012" and "7654321". A value of 3
        // characters or fewer leaves both fields empty.
        if (mobile.length() > 3) {
            mobilecodeEdit.setText(mobile.substring(0, 3));
            mobileEdit.setText(mobile.substring(3));
        }
        addressEdit.setText(sharedPreferences.getString("address", ""));
        buttonTxt.setText(getResources().getString(R.string.save));
    }

    @Override
    void next() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(17);
        helper.execute();
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        // Only a success copies Global.profileList's first entry into the preferences, so the next
        // edit prefills the saved values.
        if (result[0].equals("1")) {
            ProfileDto profile = Global.profileList.get(0);
            sharedPreferences.edit().putString("company_name", profile.getCompany_name()).putString("reg", profile.getReg_no())
                    .putString("mobile", profile.getMobile()).putString("address", profile.getAddress()).commit();
            finish();
        }
    }
}
