/*
 * Shows one provider or order entry, chosen by list position, and lets the user submit a star
 * rating and comment for it. init reads the logged-in user from the "loginstatus" preferences and
 * the position and flage extras, then fills the header from one of three global lists. Submitting
 * stores the comment and rating in static Constant fields and starts WebserviceHelper action 31
 * with this activity as receiver. requestFinished then opens a history screen picked by user type.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

public class ReviewActivity extends Activity implements RequestReceiver {
    LinearLayout backlayout, submitLayout;
    ImageView profileImageView;
    TextView usernameTxt, aboutuserTxt;
    RatingBar ratingBar, freelancerRatingBar;
    EditText freelancerCommentEditview;
    RequestReceiver receiver;
    SharedPreferences sharedPreferences;
    RelativeLayout parentLayout;
    int position;
    /**
     * "1" shows an entry from Global.reqestServiceList, "2" one from Global.freelancer_orderList,
     * "3" one from Global.serivceProviderList; any other value leaves the header at its layout
     * defaults.
     */
    String flage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // Keeps the keyboard closed on entry even though the comment field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();
        clickListener();
    }

    public void init() {
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        Constant.PROVIDER_ID = sharedPreferences.getString("user_id", "").toString();
        // Preference user_type "2" gives review type "0"; every other value, including a missing
        // one, gives "1".
        if (sharedPreferences.getString("user_type", "").equals("2")) {
            Constant.REVIEW_TYPE = "0";
        } else {
            Constant.REVIEW_TYPE = "1";
        }


        receiver = this;
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        submitLayout = (LinearLayout) findViewById(R.id.submitLayout);
        profileImageView = (ImageView) findViewById(R.id.profileImageView);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        freelancerRatingBar = (RatingBar) findViewById(R.id.freelancerRatingBar);
        usernameTxt = (TextView) findViewById(R.id.usernameTxt);
        aboutuserTxt = (TextView) findViewById(R.id.aboutuserTxt);
        freelancerCommentEditview = (EditText) findViewById(R.id.freelancerCommentEditview);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);

        Bundle bundle = getIntent().getExtras();
        // Without a position extra the header is not filled and position stays 0, but submitting
        // still works.
        if (bundle.getString("position") != null) {
            position = Integer.parseInt(bundle.getString("position"));
            flage = bundle.getString("flage");
            if (flage.equals("1")) {
                setserviceInfo();
            } else if (flage.equals("2")) {
                OrderInfor();
            } else if (flage.equals("3")) {
                setProviderInfo();
            }
        }
    }

    public void clickListener() {

        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = freelancerRatingBar.getRating();
                // A rating of 0 means no star was picked, so no request is sent and a snackbar
                // asks for a rating instead.
                if (rating != 0) {
                    Constant.REVIEW_COMMENTS = freelancerCommentEditview.getText().toString();
                    // Concatenating the float gives its decimal form; for example 4 stars becomes
                    // "4.0".
                    Constant.REVIEW_RATING = rating + "";
                    reviewSerivice();
                } else {
                    Snackbar snackbar = Snackbar.make(parentLayout, getResources().getString(R.string.select_rating), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });
    }

    public void reviewSerivice() {
        // The comment and rating are stored on Constant before this call, and the helper is given
        // only the receiver, the context and the action number.
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(31);
        helper.execute();
    }

    public void setProviderInfo() {
        try {
            // The age text is split on spaces, and only its first word is shown before the
            // year_old string; for example "25 years" shows as "25" followed by that string. A
            // failure such as a bad position or a non-numeric rating is caught below and leaves
            // the remaining views unset.
            String[] age = Global.serivceProviderList.get(position).getAge().split(" ");
            ratingBar.setRating(Float.parseFloat(Global.serivceProviderList.get(position).getRating()));
            usernameTxt.setText(Global.serivceProviderList.get(position).getFull_name());
            aboutuserTxt.setText(Global.serivceProviderList.get(position).getGender() + ", " + age[0] + " " + getResources().getString(R.string.year_old));


            Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the same fields as setserviceInfo, from Global.freelancer_orderList, with the age
     * shown as stored rather than split.
     */
    public void OrderInfor() {
        try {
            ratingBar.setRating(Float.parseFloat(Global.freelancer_orderList.get(position).getRating()));
            usernameTxt.setText(Global.freelancer_orderList.get(position).getFull_name());
            aboutuserTxt.setText(Global.freelancer_orderList.get(position).getGender() + ", " + Global.freelancer_orderList.get(position).getAge());
            Picasso.with(getApplicationContext()).load(Global.freelancer_orderList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setserviceInfo() {
        try {
            ratingBar.setRating(Float.parseFloat(Global.reqestServiceList.get(position).getRating()));
            usernameTxt.setText(Global.reqestServiceList.get(position).getFull_name());
            aboutuserTxt.setText(Global.reqestServiceList.get(position).getGender() + ", " + Global.reqestServiceList.get(position).getAge());
            Picasso.with(getApplicationContext()).load(Global.reqestServiceList.get(position).getUser_image()).placeholder(R.drawable.user).into(profileImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void requestFinished(String[] output) throws Exception {
        // Only "01" counts as success; any other code leaves the user on this screen with no
        // message.
        if (output[0].equals("01")) {
            if (sharedPreferences.getString("user_type", "").equals("1")) {
                Intent intent = new Intent(ReviewActivity.this, FreelancerHistory.class);
                // NEW_TASK with CLEAR_TASK drops the back stack, so back from the history screen
                // cannot return to this form; a user_type other than "1" or "2" starts nothing.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (sharedPreferences.getString("user_type", "").equals("2")) {
                Intent intent = new Intent(ReviewActivity.this, CustomerHistory.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        }
    }
}
