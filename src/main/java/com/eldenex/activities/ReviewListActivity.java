/*
 * Lists the reviews of one provider. init takes the provider id and display name from the intent
 * extras, stores the id in Constant.PROVIDER_ID, shows the name and at once starts
 * WebserviceHelper action 34. When requestFinished reports "1", a ReviewListAdapter is created and
 * attached to the list.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.adapter.ReviewListAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

public class ReviewListActivity extends Activity implements RequestReceiver {
    LinearLayout backlayout;
    TextView UsernameTxt;
    RequestReceiver receiver;
    ListView reviewList;
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_list_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, the id keeps whatever value an earlier screen left and the title
            // shows no name.
            Constant.PROVIDER_ID = bundle.getString("provider_id");
            userName = bundle.getString("name");
        }
        receiver = this;
        UsernameTxt = (TextView) findViewById(R.id.UsernameTxt);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        reviewList = (ListView) findViewById(R.id.reviewList);
        UsernameTxt.setText(userName);
        // The request starts before clickListener attaches the back handler; the list itself is
        // filled only from requestFinished.
        getReviewService();

    }

    public void clickListener() {

        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });

    }

    public void getReviewService() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(34);
        helper.execute();
    }

    public void setdataAdapter() {
        // A new adapter is built on each success response; it is given the receiver and this
        // activity, not a list.
        ReviewListAdapter adpter = new ReviewListAdapter(ReviewListActivity.this, receiver, this);
        reviewList.setAdapter(adpter);
    }

    @Override
    public void requestFinished(String[] output) throws Exception {
        // Success here is "1", unlike the "01" that ReviewActivity checks; other codes leave the
        // list empty.
        if (output[0].equals("1")) {
            setdataAdapter();
        }
    }
}
