package com.eldenex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldenex.R;

/**
 * Profile view with the user's rating and one review; init only binds views and fills in no data.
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
    }
    public void clickListener(){
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transition override goes right after finish() so the closing screen slides
                // down while the one below stays put.
                finish();
                overridePendingTransition(R.anim.stay,R.anim.slide_down_activity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Matches the back-button close to the back-arrow animation, so both exits look the same.
        overridePendingTransition(R.anim.stay,R.anim.slide_down_activity);
    }
}
