/*
 * Entry to sign-up: one button opens the customer form, the other opens the choice between
 * freelancer and company, and back closes the screen with a slide-down animation. The screen keeps
 * no state; it only starts the next activity.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldenex.R;

/**
 * Sign-up choice: book services (customer sign-up) or offer services (freelancer or company).
 */
public class MainActivity extends Activity {
    LinearLayout bookLayout, offerLayout, backlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_choice);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    private void init() {
        bookLayout = (LinearLayout) findViewById(R.id.bookLayout);
        offerLayout = (LinearLayout) findViewById(R.id.offerLayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
    }

    private void clickListener() {
        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer_SignUpActivity opens in its plain customer form; the freelancer
                // subclass adds its own modes on top of it.
                startActivity(new Intent(MainActivity.this, Customer_SignUpActivity.class));
            }
        });
        offerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, OfferServices_SignUp.class));
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition directly after super.onBackPressed sets this screen's exit
        // animation: the screen below stays still while this one slides down.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
