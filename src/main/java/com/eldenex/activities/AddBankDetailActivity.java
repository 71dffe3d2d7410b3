/*
 * Shows a form for a bank name, an account number and a clearing number, plus back and next
 * controls. onCreate inflates the layout, init binds every view into the fields, and clickListener
 * then attaches handlers that close the screen from either control. validation checks the three
 * inputs in screen order and stops at the first empty one.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldenex.R;

public class AddBankDetailActivity extends Activity {
    LinearLayout backlayout, nextlayout;
    RelativeLayout parentLayout;
    EditText bankNameEdit, accountNoEdit, clearingNoEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_detail);
        // init has to run before clickListener because the listeners are attached to views that
        // only init looks up; reversing the two calls would hit null fields.
        init();
        clickListener();
    }

    public void init() {
        bankNameEdit = (EditText) findViewById(R.id.bankNameEdit);
        accountNoEdit = (EditText) findViewById(R.id.accountNoEdit);
        clearingNoEdit = (EditText) findViewById(R.id.clearingNoEdit);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        nextlayout = (LinearLayout) findViewById(R.id.nextlayout);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Checks bank name, then account number, then clearing number, and shows one snackbar for the
     * first empty field only. With all three filled it does nothing, and it never reads the text
     * itself, only its length.
     */
    public void validation() {
        if (bankNameEdit.getText().length() != 0) {
            if (accountNoEdit.getText().length() != 0) {
                if (clearingNoEdit.getText().length() == 0) {
                    Snackbar.make(parentLayout, "", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(parentLayout, "", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(parentLayout, "", Snackbar.LENGTH_SHORT).show();
        }
    }
}
