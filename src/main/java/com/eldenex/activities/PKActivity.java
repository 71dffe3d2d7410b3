/*
 * Works as a small entry screen: init finds the three views before clickListener wires the two tap
 * handlers that use them. A tap on the next area strips separators, checks the digits with
 * isValidCardNumber, then either stores the number and finishes or stays open with a custom toast.
 * The back area and the system back key share onBackPressed and its slide-down exit.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldenex.util.Global;
import com.velvono.R;

/**
 * Card entry for a customer (SettingActivity) with the card kit's resources (com.velvono.R). A card
 * number that passes the Luhn check goes into Global.cardnumverlist, which SettingActivity lists
 * with CardViewAdapter; another shows pk_error_invalid_card_no in the kit's toast.
 */
public class PKActivity extends Activity {
    EditText creditCardNo;
    LinearLayout nextlayout, backlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.eldenex.R.layout.add_card);
        // setStatusBarColor exists only from API 21, so older versions keep their own status bar
        // colour; the flag is needed for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    private void init() {
        creditCardNo = (EditText) findViewById(R.id.credit_card_no);
        nextlayout = (LinearLayout) findViewById(com.eldenex.R.id.nextlayout);
        backlayout = (LinearLayout) findViewById(com.eldenex.R.id.backlayout);
    }

    private void clickListener() {
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only spaces and hyphens are removed, so "4111 1111-1111 1111" is checked and
                // stored as 4111111111111111, while any other non-digit stays and fails the check.
                String number = creditCardNo.getText().toString().replaceAll("[ -]", "");
                if (isValidCardNumber(number)) {
                    Global.cardnumverlist.add(number);
                    finish();
                } else {
                    View layout = getLayoutInflater().inflate(R.layout.pk_toast, null);
                    ((TextView) layout.findViewById(R.id.text)).setText(R.string.pk_error_invalid_card_no);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setView(layout);
                    toast.show();
                }
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Luhn check: from the right, every second digit is doubled (less 9 above 9); the sum must end
     * in 0. For example 4111111111111111 passes and 4111111111111112 fails.
     */
    public static boolean isValidCardNumber(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // i counts from the right end, and subtracting '0' maps a digit character to 0 to 9
            // and any other character out of that range, which ends the check at once.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            if (i % 2 == 1) {
                // Subtracting 9 from a doubled digit above 9 equals adding its two digits: 7
                // becomes 14 and then 5, while 4 simply becomes 8.
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        // A short string fails even when its sum ends in 0: fewer than 12 digits is rejected, and
        // an empty string never enters the loop and fails here too.
        return number.length() > 11 && sum % 10 == 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super finishes the activity, stay holds the screen below still while this one
        // slides down.
        overridePendingTransition(com.eldenex.R.anim.stay, com.eldenex.R.anim.slide_down_activity);
    }
}
