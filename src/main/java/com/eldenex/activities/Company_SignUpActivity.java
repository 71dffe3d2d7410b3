/*
 * Collects a new company's details. The address field opens GoogleMapActivity, and onResume copies
 * Constant.ADDRESS back into it. The next layout runs validation, which on success writes the
 * fields into Constant with USER_TYPE "3". next() then clears the bank fields and opens
 * AddPaymentActivity. init, next and sharedPreferences are package-private, so
 * Company_EditActivity can reuse the form.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.eldenex.util.Constant;

/**
 * Company sign-up details (company_form), left in Constant for AddPaymentActivity and
 * Company_ChangePassword. Company_EditActivity edits the same fields.
 */
public class Company_SignUpActivity extends Activity {
    LinearLayout nextlayout, backlayout;
    RelativeLayout parentLayout;
    EditText companyNameEdit, regNoEdit, emailEdit, mobilecodeEdit, mobileEdit, addressEdit;
    TextView buttonTxt;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_form);
        // Keeps the keyboard closed when the form opens, even with an EditText focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    /**
     * Overridden by Company_EditActivity, which calls this first and then prefills the fields.
     */
    void init() {
        // Read here but used only by the edit subclass.
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        companyNameEdit = (EditText) findViewById(R.id.companyNameEdit);
        regNoEdit = (EditText) findViewById(R.id.regNoEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        mobilecodeEdit = (EditText) findViewById(R.id.mobilecodeEdit);
        mobileEdit = (EditText) findViewById(R.id.mobileEdit);
        addressEdit = (EditText) findViewById(R.id.addressEdit);
        buttonTxt = (TextView) findViewById(R.id.buttonTxt);
        // onResume shows the address GoogleMapActivity leaves here.
        Constant.ADDRESS = "";
    }

    void clickListener() {
        addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Company_SignUpActivity.this, GoogleMapActivity.class));
            }
        });
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // next() runs only when validation passes, so Constant holds every field by then.
                if (validation()) {
                    next();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, a non-empty Constant.ADDRESS overwrites the address
        // field, including text typed by hand.
        if (!Constant.ADDRESS.equals("")) {
            addressEdit.setText(Constant.ADDRESS);
        }
    }

    /**
     * Checks run in order, and only the first failure is shown: name, registration number, email
     * format, mobile, address. The mobile code field is not checked, and the email is tested
     * untrimmed but stored trimmed.
     */
    boolean validation() {
        String message = null;
        if (companyNameEdit.getText().length() == 0) {
            message = "Please enter company name";
        } else if (regNoEdit.getText().length() == 0) {
            message = "Please enter registration number";
        } else if (!Constant.emailValidation(emailEdit.getText().toString())) {
            message = getResources().getString(R.string.enter_valid_email);
        } else if (mobileEdit.getText().length() == 0) {
            message = getResources().getString(R.string.enter_mobile);
        } else if (addressEdit.getText().length() == 0) {
            message = getResources().getString(R.string.enter_address);
        }
        if (message != null) {
            Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        Constant.COMPANY_NAME = companyNameEdit.getText().toString();
        Constant.REG_NO = regNoEdit.getText().toString();
        Constant.EMAIL = emailEdit.getText().toString().trim();
        // Code and number are joined without a separator, e.g. "012" and "7654321" give
        // "0127654321"; Company_EditActivity splits off the first 3 characters again.
        Constant.MOBILE_NO = mobilecodeEdit.getText().toString() + mobileEdit.getText().toString();
        Constant.ADDRESS = addressEdit.getText().toString();
        Constant.USER_TYPE = "3";
        return true;
    }

    void next() {
        // AddCompanyBankActivity, opened from the payment step, keeps the bank fields in Constant
        // when FLAGE is false; Company_ChangePassword sends them with action 1.
        Constant.FLAGE = false;
        Constant.BANKNAME = "";
        Constant.ACOUNTNO = "";
        Constant.CLEARINGNO = "";
        startActivity(new Intent(Company_SignUpActivity.this, AddPaymentActivity.class));
    }

    /**
     * The animation call follows super.onBackPressed so it applies to this closing transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
