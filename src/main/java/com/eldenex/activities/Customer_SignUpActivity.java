/*
 * Collects a new customer's details. The address field opens GoogleMapActivity, which writes back
 * through the static setAdress. Gender comes from a radio-button dialog and the birth date from a
 * DatePickerDialog. The next layout runs validation, which on success copies the fields into
 * Constant, and next() sets USER_TYPE "2" and opens Customer_ChangePassword. Back leaves with a
 * slide-down animation.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;

import java.util.Calendar;

/**
 * Customer sign-up details. The values are left in Constant for Customer_ChangePassword, which
 * sends action 1. Freelancer_SignUpActivity extends it with the same form (signup_form).
 */
public class Customer_SignUpActivity extends Activity {
    LinearLayout nextlayout, backlayout;
    RelativeLayout parentLayout;
    /**
     * Looked up from signup_form in init; validation does not check yourselfEdit or
     * mobilecodeEdit.
     */
    EditText firstNameEdit, lastNameEdit, emailEdit, mobilecodeEdit, mobileEdit, genderEdit, DOBEdit, yourselfEdit;
    /**
     * Static so GoogleMapActivity can write the picked address into it through setAdress().
     */
    static EditText addressEdit;
    TextView buttonTxt;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_form);
        // The keyboard stays hidden when the form first shows.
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
     * Assigning the static addressEdit here points setAdress at the view of the latest instance.
     */
    void init() {
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        firstNameEdit = (EditText) findViewById(R.id.firstNameEdit);
        lastNameEdit = (EditText) findViewById(R.id.lastNameEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        mobilecodeEdit = (EditText) findViewById(R.id.mobilecodeEdit);
        mobileEdit = (EditText) findViewById(R.id.mobileEdit);
        genderEdit = (EditText) findViewById(R.id.genderEdit);
        DOBEdit = (EditText) findViewById(R.id.DOBEdit);
        yourselfEdit = (EditText) findViewById(R.id.yourselfEdit);
        addressEdit = (EditText) findViewById(R.id.addressEdit);
        buttonTxt = (TextView) findViewById(R.id.buttonTxt);
    }

    /**
     * Called by GoogleMapActivity when an address is picked; the screen may be closed.
     */
    public static void setAdress() {
        // addressEdit is null until some instance runs init; after that screen closes, the field
        // still holds its old view.
        if (addressEdit != null) {
            addressEdit.setText(Constant.ADDRESS);
        }
    }

    void clickListener() {
        // No Constant.PROVIDE_FLAGE is set before opening the map, unlike the customer home's area
        // field.
        addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Customer_SignUpActivity.this, GoogleMapActivity.class));
            }
        });
        genderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title-less dialog is built from genderpopup each time the field is tapped;
                // Cancel and Okay both dismiss it.
                final Dialog dialog = new Dialog(Customer_SignUpActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.genderpopup);
                dialog.show();
                final RadioGroup radioGroup4 = (RadioGroup) dialog.findViewById(R.id.radioGroup4);
                dialog.findViewById(R.id.cancelTxt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.okayTxt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no button checked, getCheckedRadioButtonId returns -1, findViewById
                        // finds nothing, and the gender text stays as it was.
                        RadioButton radioButton = (RadioButton) dialog.findViewById(radioGroup4.getCheckedRadioButtonId());
                        if (radioButton != null) {
                            genderEdit.setText(radioButton.getText().toString());
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        DOBEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's month and day, 20 years back.
                new DatePickerDialog(Customer_SignUpActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // month is zero-based, so it is shifted by one and padded: month 0 and day
                        // 5 give "-01-05" after the year.
                        DOBEdit.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day));
                    }
                }, calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // next() runs only after validation has filled Constant.
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Shows the first missing field in a Snackbar; when all are filled, copies them into Constant.
     */
    boolean validation() {
        // Email is checked twice, first for empty and then for format, each with its own message.
        // The order of checks decides which single message appears.
        String message = null;
        if (firstNameEdit.getText().length() == 0) {
            message = getResources().getString(R.string.enter_first);
        } else if (lastNameEdit.getText().length() == 0) {
            message = getResources().getString(R.string.last_name);
        } else if (emailEdit.getText().length() == 0) {
            message = getResources().getString(R.string.enter_email);
        } else if (!Constant.emailValidation(emailEdit.getText().toString())) {
            message = getResources().getString(R.string.enter_valid_email);
        } else if (mobileEdit.getText().length() == 0) {
            message = getResources().getString(R.string.enter_mobile);
        } else if (genderEdit.getText().length() == 0) {
            message = getResources().getString(R.string.select_gender);
        } else if (DOBEdit.getText().length() == 0) {
            message = getResources().getString(R.string.enter_dob);
        } else if (addressEdit.getText().length() == 0) {
            message = getResources().getString(R.string.add_customer_address);
        }
        if (message != null) {
            Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        Constant.FIRST_NAME = firstNameEdit.getText().toString();
        Constant.LAST_NAME = lastNameEdit.getText().toString();
        Constant.EMAIL = emailEdit.getText().toString().trim();
        // Code and number are joined with no separator, e.g. "012" + "7654321" becomes
        // "0127654321".
        Constant.MOBILE_NO = mobilecodeEdit.getText().toString() + mobileEdit.getText().toString();
        Constant.GENDER = genderEdit.getText().toString();
        Constant.DOB = DOBEdit.getText().toString();
        // Constant.ADDRESS is replaced with the field text, which may have been edited after the
        // map set it.
        Constant.ADDRESS = addressEdit.getText().toString();
        // An optional field; an empty string is stored when it is left blank.
        Constant.YOUR_SELF = yourselfEdit.getText().toString();
        return true;
    }

    void next() {
        // USER_TYPE is set here, not in validation, just before the password step opens.
        Constant.USER_TYPE = "2";
        startActivity(new Intent(Customer_SignUpActivity.this, Customer_ChangePassword.class));
    }

    @Override
    public void onBackPressed() {
        // The animation call follows super.onBackPressed so it applies to the closing transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
