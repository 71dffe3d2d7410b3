/*
 * Lets a new user pick freelancer or company sign-up, or go back to sign-in, starting the matching
 * screen for each choice. onCreate sets up the window, then init looks up the three choices and
 * clickListener attaches their handlers, in that order because the handlers use the fields init
 * assigns.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldenex.R;
import com.eldenex.util.Constant;

public class OfferServices_SignUp extends Activity {


    LinearLayout freelancerlayout,companylayout,goto_signin;
    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because Android does not allow window
        // features to be requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.offerservice_signup);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.

                        SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );

        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from Lollipop (API
        // 21), so older devices skip the status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }



    private void init(){
        freelancerlayout=(LinearLayout)findViewById(R.id.freelancerlayout);
        companylayout=(LinearLayout)findViewById(R.id.companylayout);
        goto_signin=(LinearLayout)findViewById(R.id.goto_signin);
        parentLayout=(RelativeLayout)findViewById(R.id.parentLayout);
    }

    private void clickListener(){
        freelancerlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the freelancer path sets Constant.FREELANCER_FLAGE to false before opening
                // its sign-up screen; the company path leaves it as it is.
                Constant.FREELANCER_FLAGE=false;
                Intent freelancerSignUp=new Intent(OfferServices_SignUp.this,Freelancer_SignUpActivity.class);
                startActivity(freelancerSignUp);
            }
        });

        companylayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent CompanySignUp=new Intent(OfferServices_SignUp.this,Company_SignUpActivity.class);
                startActivity(CompanySignUp);
            }
        });

        goto_signin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OfferServices_SignUp.this,LoginActivity.class);
                // Clear-task plus new-task starts LoginActivity on an empty back stack, so back
                // does not return to this screen.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

}
