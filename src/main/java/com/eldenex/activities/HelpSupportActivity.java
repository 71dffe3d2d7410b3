/*
 * Shows the fixed help layout and closes with a slide-down animation, from either the back layout
 * or the system back key.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldenex.R;

/**
 * The help page: fixed text (layout help_support).
 */
public class HelpSupportActivity extends Activity {
    LinearLayout backlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_support);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish() directly, then overridePendingTransition swaps the default exit animation
        // for the slide-down.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
