/*
 * Collects a bank name, account number and clearing number, and the shared Constant.FLAGE chooses
 * what the next control does with them. When the flag is true the button reads save and
 * callService requires all three fields, then appends a new BankDto to the shared Global.banklist.
 * When it is false the button reads next and validation copies the raw text into Constant fields.
 * Both paths then close the screen, and back closes it with a slide-down animation.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.graphics.Color;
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
import com.eldenex.dto.BankDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;

public class AddCompanyBankActivity extends Activity {
    LinearLayout nextlayout, backlayout, paypalLayout;
    EditText bankNameEdit, accountNumberEdit, clearingNoEdit;
    RelativeLayout parentLayout;
    TextView buttonTxt;
    BankDto bankDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compamy_bank);
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    public void init() {
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        bankNameEdit = (EditText) findViewById(R.id.bankNameEdit);
        accountNumberEdit = (EditText) findViewById(R.id.accountNumberEdit);
        clearingNoEdit = (EditText) findViewById(R.id.clearingNoEdit);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        buttonTxt = (TextView) findViewById(R.id.buttonTxt);
        // The label is fixed once here, while the click handler reads the same flag again at tap
        // time; both readings must agree for the button text to match the action taken.
        if (Constant.FLAGE) {
            buttonTxt.setText("" + getResources().getString(R.string.save));
        } else {
            buttonTxt.setText("" + getResources().getString(R.string.next));
        }
    }

    /**
     * Runs nested checks in screen order and stops at the first empty field. For example, with a
     * bank name but no account number it shows the account-number message and adds nothing. Only
     * when all three are non-empty does it build a BankDto and close.
     */
    public void callService() {
        if (bankNameEdit.getText().length() != 0) {
            if (accountNumberEdit.getText().length() != 0) {
                if (clearingNoEdit.getText().length() != 0) {
                    bankDto = new BankDto();
                    bankDto.setBankName(bankNameEdit.getText().toString());
                    bankDto.setAccountNumber(accountNumberEdit.getText().toString());
                    bankDto.setClearingNumber(clearingNoEdit.getText().toString());
                    // The entry goes into the shared Global.banklist rather than being handed back
                    // to the caller. finish right after means one tap adds exactly one entry per
                    // visit.
                    Global.banklist.add(bankDto);
                    finish();
                } else {
                    Snackbar.make(parentLayout, "Please enter clearing number", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(parentLayout, "Please enter account number", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(parentLayout, "Please enter bank name", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the raw field text into Constant with no emptiness check, then closes the screen.
     */
    public void validation() {
        Constant.BANKNAME = bankNameEdit.getText().toString();
        Constant.ACOUNTNO = accountNumberEdit.getText().toString();
        Constant.CLEARINGNO = clearingNoEdit.getText().toString();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Activity.onBackPressed already finishes the screen; the later overridePendingTransition
        // swaps in the stay and slide-down animations for that exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }

    public void clickListener() {
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at the moment of the tap, so this branch follows the current
                // value of Constant.FLAGE.
                if (Constant.FLAGE) {
                    callService();
                } else {
                    validation();
                }

            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
    }
}
