/*
 * Collects years of experience plus previous and current workplace, using Constant both to prefill
 * the fields and to pass the entered values on. When Constant.WORKFLAGE is set, the screen acts as
 * an editor: init fills the fields from Constant, and Next sends action 50. A result of "1" then
 * clears the flag and closes the screen with a toast. When the flag is not set, Next stores the
 * values and opens Freelancer_ChangePassword instead.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

public class YourbackGroundActivity extends Activity implements RequestReceiver {
    EditText experienceYear,   previuesWorkPlace,curruntWorkPlace;
    LinearLayout nextlayout,backlayout;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();

    }

    public  void init(){
        receiver=this;
        sharedPreferences = getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        experienceYear=(EditText)findViewById(R.id.experienceYear);
        previuesWorkPlace=(EditText)findViewById(R.id.previuesWorkPlace);
        curruntWorkPlace=(EditText)findViewById(R.id.curruntWorkPlace);
        nextlayout=(LinearLayout)findViewById(R.id.nextlayout);
        backlayout=(LinearLayout)findViewById(R.id.backlayout);
        // Read from the same login preferences; if no id was saved, the provider id is an empty
        // string.
        Constant.PROVIDER_ID = sharedPreferences.getString("user_id", "");
        if (Constant.WORKFLAGE){
            // The empty-string prefix turns each value into text, so a null Constant would show as
            // the word null.
            experienceYear.setText(""+Constant.EXPERIENCE);
            previuesWorkPlace.setText(""+Constant.PREVIOUSWORKPLACE);
            curruntWorkPlace.setText(""+Constant.CURRENT_WORKPLACE);
        }
    }

    public void clickListener(){
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
    }

    public void validation(){
        // All three texts go into Constant before either branch, so they are kept whether the
        // screen saves now or moves on.
        Constant.PREVIOUSWORKPLACE=previuesWorkPlace.getText().toString();
        Constant.EXPERIENCE=experienceYear.getText().toString();
        Constant.CURRENT_WORKPLACE=curruntWorkPlace.getText().toString();

        if (Constant.WORKFLAGE){
            // Cleared once the save succeeds, so a failed save can be retried and reopening this
            // screen afterwards behaves as the signup flow.
            callSerivice();

        }else {
            Intent intent = new Intent(YourbackGroundActivity.this, Freelancer_ChangePassword.class);
            startActivity(intent);

        }

    }



    public void callSerivice(){
        WebserviceHelper helper=new WebserviceHelper(receiver,YourbackGroundActivity.this);
        helper.setAction(50);
        helper.execute();
    }



    @Override
    public void requestFinished(String[] result) throws Exception {
        // Any other result keeps both the flag and the screen, so Next can be tapped again.
        if (result[0].equals("1")){
            Constant.WORKFLAGE=false;
            // A Toast, unlike a Snackbar on this finishing screen, stays in view on the screen below.
            finish();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.workplace_update), Toast.LENGTH_SHORT).show();
        }
    }
}
