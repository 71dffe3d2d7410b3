/*
 * Shows the signed-in freelancer's profile: rating, offered services with a price total,
 * experience, personal details, workplaces, policies, certificates, work photos and picture. init
 * looks up the views, loads the user id from preferences and starts service action 24 with this
 * activity as receiver. requestFinished calls setProviderInfo when the reply's status is "0011".
 * setProviderInfo reads only the first entry of Global.serivceProviderList and hides sections
 * whose data is empty. The edit control opens Freelancer_SignUpActivity with
 * Constant.FREELANCER_FLAGE set, and the back control finishes the screen.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.adapter.CirtificateAdapter;
import com.eldenex.adapter.PerformImageAdapter;
import com.eldenex.adapter.ProviderServiceAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.HorizontalListView;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FreelancerEditProfileActivity extends Activity implements RequestReceiver {
    /**
     * Sum of the service prices. It starts at zero and nothing resets it, so it holds the sum over
     * every setProviderInfo call on this instance.
     */
    int total;
    SharedPreferences sharedPreferences;
    LinearLayout editProfileLayout;
    LinearLayout seemorelayout, aboutLayout;
    ListView serviceItemListview;
    TextView aboutTxtView, certificateTxt, workImageTxt;
    ScrollView scrollView;
    LinearLayout backLayout, booklayout;
    TextView expTxt, freelancerTxt, freelancer_nameTxt, freelancerAbout, freelancerSummry, curruntWorkPlace,
            previusWorklace;
    HorizontalListView certificateList;
    HorizontalListView photoslist;
    ImageView profileImage;
    RatingBar ratingBar;
    RequestReceiver receiver;
    RadioButton cancelationRadio, acceptanceRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.freelancer_edit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    /* this method use for the initalization of variable */
    public void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        // The saved user id, or an empty string when none exists, is set before the request below
        // starts.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        booklayout = (LinearLayout) findViewById(R.id.booklayout);
        seemorelayout = (LinearLayout) findViewById(R.id.seemorelayout);
        aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
        editProfileLayout = (LinearLayout) findViewById(R.id.editProfileLayout);
        freelancerTxt = (TextView) findViewById(R.id.freelancerTxt);
        expTxt = (TextView) findViewById(R.id.expTxt);
        freelancer_nameTxt = (TextView) findViewById(R.id.freelancer_nameTxt);
        freelancerAbout = (TextView) findViewById(R.id.freelancerAbout);
        freelancerSummry = (TextView) findViewById(R.id.freelancerSummry);
        curruntWorkPlace = (TextView) findViewById(R.id.curruntWorkPlace);
        previusWorklace = (TextView) findViewById(R.id.previusWorklace);
        aboutTxtView = (TextView) findViewById(R.id.aboutTxtView);
        certificateTxt = (TextView) findViewById(R.id.certificateTxt);
        workImageTxt = (TextView) findViewById(R.id.workImageTxt);
        cancelationRadio = (RadioButton) findViewById(R.id.cancelationRadio);
        acceptanceRadio = (RadioButton) findViewById(R.id.acceptanceRadio);
        serviceItemListview = (ListView) findViewById(R.id.serviceItemListview);
        certificateList = (HorizontalListView) findViewById(R.id.certificateList);
        photoslist = (HorizontalListView) findViewById(R.id.photoslist);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // The request starts last, after every view has been looked up, since setProviderInfo
        // fills those views once the "0011" reply is handled.
        callSerivice();
    }

    public void callSerivice() {
        WebserviceHelper helper = new WebserviceHelper(receiver, this);
        helper.setAction(24);
        helper.execute();
    }

    /* this method use for the set the data into the list */
    public void setProviderInfo() {
        scrollView.setVisibility(View.VISIBLE);
        try {
            // A missing or non-numeric rating is logged, and the bar keeps its current value.
            ratingBar.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getRating()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < Global.serivceProviderList.get(0).getService_Offered().size(); i++) {
            // Prices are parsed as whole numbers; "20" and "35" add up to 55. A price that is not
            // an integer throws here, outside any catch, and the exception leaves setProviderInfo
            // and requestFinished.
            total = total + Integer.parseInt(Global.serivceProviderList.get(0).getService_Offered().get(i).getPrice());
        }
        try {
            ProviderServiceAdapter serviceAdapter = new ProviderServiceAdapter(getApplicationContext(),
                    Global.serivceProviderList.get(0).getService_Offered());
            serviceItemListview.setAdapter(serviceAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list height is set from its service rows, and the footer with the total is added
        // only when at least one service exists; a total of 55 reads "Total $55".
        if (Global.serivceProviderList.get(0).getService_Offered().size() != 0) {
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);
            LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View footerLayout = mInflater.inflate(R.layout.list_footer, null, false);
            TextView totalAmountTxt = (TextView) footerLayout.findViewById(R.id.totalAmountTxt);
            totalAmountTxt.setText("Total $" + total);
            serviceItemListview.addFooterView(footerLayout);
        }
        try {
            // An experience of "5" shows "5 year experience", and an empty value blanks the text.
            if (!Global.serivceProviderList.get(0).getExperience().equals("")) {
                expTxt.setText(Global.serivceProviderList.get(0).getExperience() + " year experience");
            } else {
                expTxt.setText("");
            }
            freelancer_nameTxt.setText(Global.serivceProviderList.get(0).getFull_name());
            // Gender and age appear together in parentheses; gender "Male" and age "30" give
            // "(Male, 30)".
            freelancerAbout.setText("(" + Global.serivceProviderList.get(0).getGender() + ", " + Global.serivceProviderList.get(0).getAge() + ")");
            if (!Global.serivceProviderList.get(0).getAbout().equals("")) {
                freelancerSummry.setText(Global.serivceProviderList.get(0).getAbout());
            } else {
                // With no about text, both the text block and its heading are hidden.
                aboutLayout.setVisibility(View.GONE);
                aboutTxtView.setVisibility(View.GONE);
            }
            if (!Global.serivceProviderList.get(0).getCurrent_workplace().equals("")) {
                curruntWorkPlace.setText(Global.serivceProviderList.get(0).getCurrent_workplace());
            } else {
                // Empty workplaces show "NA" instead of a blank line.
                curruntWorkPlace.setText("NA");
            }
            if (!Global.serivceProviderList.get(0).getPrevious_workplace().equals("")) {
                previusWorklace.setText(Global.serivceProviderList.get(0).getPrevious_workplace());
            } else {
                previusWorklace.setText("NA");
            }
            cancelationRadio.setText(Global.serivceProviderList.get(0).getCanceling_policy());
            acceptanceRadio.setText(Global.serivceProviderList.get(0).getAcceptance());
            // Certificate names and statuses are copied into new lists, then handed to the adapter
            // along with the certificate URLs.
            ArrayList<String> certificateName = new ArrayList<String>();
            certificateName.addAll(Global.serivceProviderList.get(0).getCertificate());
            ArrayList<String> certificatestatus = new ArrayList<String>();
            certificatestatus.addAll(Global.serivceProviderList.get(0).getCewrtificatestatus());
            if (certificateName.size() != 0) {
                CirtificateAdapter cAdapter = new CirtificateAdapter(getApplicationContext(), certificateName,
                        certificatestatus, Global.serivceProviderList.get(0).getCertificate_url(), this);
                certificateList.setAdapter(cAdapter);
            } else {
                // Without certificates, both the heading and the list are hidden.
                certificateTxt.setVisibility(View.GONE);
                certificateList.setVisibility(View.GONE);
            }
            ArrayList<String> workImageName = new ArrayList<String>();
            ArrayList<String> workImageType = new ArrayList<String>();
            workImageName.addAll(Global.serivceProviderList.get(0).getWork_Performed());
            workImageType.addAll(Global.serivceProviderList.get(0).getImage_type());

            // Work photos follow the same rule: names, URLs and image types go to the adapter, or
            // the heading and strip are hidden when there are none.
            if (workImageName.size() != 0) {
                PerformImageAdapter pAdapter = new PerformImageAdapter(getApplicationContext(),
                        workImageName, Global.serivceProviderList.get(0).getWorkImage_url(), workImageType, this);
                photoslist.setAdapter(pAdapter);
            } else {
                workImageTxt.setVisibility(View.GONE);
                photoslist.setVisibility(View.GONE);
            }
            try {
                // Picasso shows the user placeholder while the image loads, and a failure starting
                // the load is logged without stopping the block.
                Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(0).getUser_image())
                        .placeholder(R.drawable.user).into(profileImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* sets up the click listeners */
    public void clickListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing returns to whatever screen started this one.
                finish();
            }
        });
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent inten = new Intent(FreelancerEditProfileActivity.this, Freelancer_SignUpActivity.class);
                // Sets the flag for the sign-up screen to read.
                Constant.FREELANCER_FLAGE = true;
                // This screen is not finished, so it stays beneath the sign-up screen.
                startActivity(inten);
            }
        });
    }

    @Override
    public void requestFinished(String[] content) throws Exception {
        // Any status other than "0011" leaves the screen unchanged, and content must hold at least
        // one element.
        if (content[0].equals("0011")) {
            setProviderInfo();
        }
    }
}
