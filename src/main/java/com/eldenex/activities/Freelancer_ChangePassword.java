package com.eldenex.activities;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.eldenex.util.Constant;
import com.firebase.client.Firebase;

/**
 * The set-password step of the freelancer sign-up, as Customer_ChangePassword is for customers:
 * action 1 with the values the earlier steps left in Constant. After registering, the app returns
 * to LoginActivity, which thanks a stored user_type "1" or "3".
 */
public class Freelancer_ChangePassword extends Customer_ChangePassword {
    String userType = "1";

    @Override
    public void callSerivice() {
        Constant.USER_TYPE = userType;
        super.callSerivice();
    }

    @Override
    public void requestFinished(String[] response) throws Exception {
        if (response[0].equals("1")) {
            new Firebase(Constant.FIREBASE_URL + "users").child(Constant.EMAIL.replace(".", "")).setValue(true);
            sharedPreferences.edit().clear().putString("user_type", userType).commit();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Snackbar.make(parentLayout, "" + response[1], Snackbar.LENGTH_SHORT).show();
        }
    }
}
