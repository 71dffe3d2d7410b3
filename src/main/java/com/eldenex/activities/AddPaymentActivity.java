/*
 * Acts as a hub for payment setup. Tapping add-account opens AddCompanyBankActivity and next opens
 * Company_ChangePassword, each on top of this screen so it stays underneath. Back closes it. The
 * soft keyboard is kept hidden when the screen opens.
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

public class AddPaymentActivity extends Activity {
    LinearLayout nextlayout, backlayout, addAcountLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them afterwards
        // makes Android throw.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.company_payment);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();

    }

    private void init() {
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        addAcountLayout = (LinearLayout) findViewById(R.id.addAcountLayout);
    }

    private void clickListener() {
        addAcountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so returning from the bank form lands back on
                // it.
                Intent mIntent = new Intent(AddPaymentActivity.this, AddCompanyBankActivity.class);
                startActivity(mIntent);
            }
        });
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(AddPaymentActivity.this, Company_ChangePassword.class);
                startActivity(mIntent);
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
