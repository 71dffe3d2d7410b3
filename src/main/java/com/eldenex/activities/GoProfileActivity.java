/*
 * Read-only profile screen: init binds the views and fills name, about text, summary, overall
 * rating and photo. clickListener and onBackPressed both close it with the same slide-down
 * transition.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.dto.GoProfileDto;
import com.eldenex.util.Global;
import com.squareup.picasso.Picasso;

/**
 * Profile view with the user's rating and one review; init binds the views and fills them from the
 * last Global.goprofileList entry, the profile ServiceDetailActivity opened.
 */
public class GoProfileActivity extends Activity {
    ImageView profileImage,reviewImage;
    RatingBar ratingBar,reviewRating;
    TextView userNameTxt,aboutUserTxt,summryTxtView,reviewNameTxt,reviewCommnets;
    LinearLayout backlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_to_profile);
        init();
        clickListener();
    }

    public void init(){
        profileImage=(ImageView)findViewById(R.id.profileImage);
        reviewImage=(ImageView)findViewById(R.id.reviewImage);
        ratingBar=(RatingBar)findViewById(R.id.ratingBar);
        reviewRating=(RatingBar)findViewById(R.id.reviewRating);

        userNameTxt=(TextView)findViewById(R.id.userNameTxt);
        aboutUserTxt=(TextView)findViewById(R.id.aboutUserTxt);
        summryTxtView=(TextView)findViewById(R.id.summryTxtView);

        reviewNameTxt=(TextView)findViewById(R.id.reviewNameTxt);
        reviewCommnets=(TextView)findViewById(R.id.reviewCommnets);

        backlayout=(LinearLayout)findViewById(R.id.backlayout);
        // With an empty list nothing is filled, and the views keep their layout defaults.
        if (Global.goprofileList.size() != 0) {
            GoProfileDto profile = Global.goprofileList.get(Global.goprofileList.size() - 1);
            userNameTxt.setText(profile.getUserName());
            aboutUserTxt.setText(profile.getAboutUser());
            summryTxtView.setText(profile.getUserAboutDiscription());
            try {
                // Float.parseFloat throws on a null or non-numeric rating. Because the photo load
                // shares this try, that failure also leaves the image unloaded.
                ratingBar.setRating(Float.parseFloat(profile.getRating()));
                // The user drawable shows while Picasso loads the image, and stays if loading
                // fails.
                Picasso.with(getApplicationContext()).load(profile.getUserImage()).placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void clickListener(){
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // overridePendingTransition takes the enter animation first: "stay" holds the
                // screen underneath still while this one slides down.
                overridePendingTransition(R.anim.stay,R.anim.slide_down_activity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same animation pair as the back layout, so the hardware back key and the on-screen
        // back look alike.
        overridePendingTransition(R.anim.stay,R.anim.slide_down_activity);
    }
}
