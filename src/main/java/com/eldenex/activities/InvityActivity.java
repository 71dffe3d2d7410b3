/*
 * Shows the referral code stored in the login preferences and shares it as plain text through the
 * system chooser. Both the back layout and the system back key close the screen with a slide-down
 * animation.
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
import android.widget.TextView;

import com.eldenex.R;

/**
 * Shows the user's referral code (prefs "loginstatus"/"refral_code") and shares it.
 */
public class InvityActivity extends Activity {
    LinearLayout backlayout, shareLayout;
    TextView codeTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    public void init() {
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        codeTxt = (TextView) findViewById(R.id.codeTxt);
        // When no code is stored, the text is empty, and sharing still sends the sentence without
        // a code.
        codeTxt.setText(getSharedPreferences("loginstatus", MODE_PRIVATE).getString("refral_code", ""));
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The text is read from the TextView at the time of the tap. For example, a code
                // "AB12" sends "Join me and use my referral code AB12".
                intent.putExtra(Intent.EXTRA_TEXT, "Join me and use my referral code " + codeTxt.getText().toString());
                // createChooser shows the app picker every time, even when the user has set a
                // default app for sharing.
                startActivity(Intent.createChooser(intent, "Invite friends"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
