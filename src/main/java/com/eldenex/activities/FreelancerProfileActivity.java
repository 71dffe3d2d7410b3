/*
 * Displays one freelancer's profile using data already held in the first entry of
 * Global.serivceProviderList; nothing is fetched for the display itself. onCreate binds the views
 * in init, which ends by calling setprofiledata to fill the text, rating, badge, the service list
 * with a price-total footer, the latest review, certificates and work photos, hiding sections
 * whose data is empty. Tapping the edit-profile layout sets Constant.PROFILESETTIG_FLAG and sends
 * WebserviceHelper action 38 with this activity as receiver. requestFinished opens
 * Freelancer_SignUpActivity on status "0011" and otherwise shows the returned message.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.adapter.FreelancerCirtificateAdapter;
import com.eldenex.adapter.PerformImageAdapter;
import com.eldenex.adapter.ProviderServiceAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.HorizontalListView;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FreelancerProfileActivity extends Activity implements RequestReceiver {

    LinearLayout Cancel_orderlayout, Write_reviewlayout, editProfileLayout, booklayout, backLayout,
            seemorelayout, certificateTxtlayout, aboutLayout, currentlayout, previouslayout, reviewTxtView, reviewLayout;
    HorizontalListView photoslist, certificateList;
    TextView certificateTxt, certificateNotesTxt, freelancerAbout, freelancerSummry, curruntWorkPlace, previusWorklace, aboutTxtView, workImageTxt, MyserviceTxt,
            freelancer_nameTxt, freelancerTxt, expTxt, reviewCommnets, reviewNameTxt;
    ListView serviceItemListview;
    ImageView profileImage, reviewImage, batchImage;
    SharedPreferences sharedPreferences;
    RequestReceiver receiver;
    RatingBar reviewRating, ratingBar;
    /**
     * total accumulates the summed service prices in setprofiledata; as a field it starts at 0 for
     * each new activity instance.
     */
    int total, position;
    RadioButton cancelationRadio, acceptanceRadio;
    RelativeLayout parentLayout;
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freelancer_profile);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // init binds every view and then fills them, so clickListener runs with backLayout and
        // editProfileLayout already found.
        init();
        clickListener();
    }

    public void init() {
        receiver = this;
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        // Copies the stored user id, or an empty string if none is saved, into the shared
        // Constant.USER_ID.
        Constant.USER_ID = sharedPreferences.getString("user_id", "");
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        booklayout = (LinearLayout) findViewById(R.id.booklayout);
        seemorelayout = (LinearLayout) findViewById(R.id.seemorelayout);
        aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
        Cancel_orderlayout = (LinearLayout) findViewById(R.id.Cancel_orderlayout);
        Write_reviewlayout = (LinearLayout) findViewById(R.id.Write_reviewlayout);
        editProfileLayout = (LinearLayout) findViewById(R.id.editProfileLayout);
        certificateTxtlayout = (LinearLayout) findViewById(R.id.certificateTxtlayout);
        currentlayout = (LinearLayout) findViewById(R.id.currentlayout);
        previouslayout = (LinearLayout) findViewById(R.id.previouslayout);
        reviewTxtView = (LinearLayout) findViewById(R.id.reviewTxtView);
        reviewLayout = (LinearLayout) findViewById(R.id.reviewLayout);

        reviewCommnets = (TextView) findViewById(R.id.reviewCommnets);
        reviewNameTxt = (TextView) findViewById(R.id.reviewNameTxt);
        reviewRating = (RatingBar) findViewById(R.id.reviewRating);
        reviewImage = (ImageView) findViewById(R.id.reviewImage);
        batchImage = (ImageView) findViewById(R.id.batchImage);

        freelancerTxt = (TextView) findViewById(R.id.freelancerTxt);
        expTxt = (TextView) findViewById(R.id.expTxt);
        freelancer_nameTxt = (TextView) findViewById(R.id.freelancer_nameTxt);
        freelancerAbout = (TextView) findViewById(R.id.freelancerAbout);
        freelancerSummry = (TextView) findViewById(R.id.freelancerSummry);
        curruntWorkPlace = (TextView) findViewById(R.id.curruntWorkPlace);
        previusWorklace = (TextView) findViewById(R.id.previusWorklace);
        aboutTxtView = (TextView) findViewById(R.id.aboutTxtView);
        MyserviceTxt = (TextView) findViewById(R.id.MyserviceTxt);
        certificateTxt = (TextView) findViewById(R.id.certificateTxt);
        workImageTxt = (TextView) findViewById(R.id.workImageTxt);
        certificateNotesTxt = (TextView) findViewById(R.id.certificateNotesTxt);
        cancelationRadio = (RadioButton) findViewById(R.id.cancelationRadio);
        acceptanceRadio = (RadioButton) findViewById(R.id.acceptanceRadio);

        serviceItemListview = (ListView) findViewById(R.id.serviceItemListview);
        certificateList = (HorizontalListView) findViewById(R.id.certificateList);
        photoslist = (HorizontalListView) findViewById(R.id.photoslist);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        setprofiledata();
    }

    /**
     * Every read goes through Global.serivceProviderList.get(0), so the list must hold at least
     * one entry before this activity starts; an empty list throws IndexOutOfBoundsException from
     * onCreate.
     */
    private void setprofiledata() {

        // An empty service level hides the badge; the checks below then match nothing, and any
        // level not listed keeps the layout's image.
        if (Global.serivceProviderList.get(0).getComplete_serviceLevel().toString().equals("")) {
            batchImage.setVisibility(View.GONE);
        }

        if (Global.serivceProviderList.get(0).getComplete_serviceLevel().toString().equals("Bronze")) {
            batchImage.setImageResource(R.drawable.bronze);
        } else if (Global.serivceProviderList.get(0).getComplete_serviceLevel().toString().equals("Silver")) {
            batchImage.setImageResource(R.drawable.silver);
        } else if (Global.serivceProviderList.get(0).getComplete_serviceLevel().toString().equals("Gold")) {
            batchImage.setImageResource(R.drawable.gold);
        }

        // A rating that is null or not a number lands in the catch, leaving the bar at its layout
        // default; "4.5" shows four and a half stars.
        try {
            Log.e("", "Rating : " + Global.serivceProviderList.get(0).getRating());
            ratingBar.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getRating()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        certificateNotesTxt.setText((Global.serivceProviderList.get(0).getAbout_certificate()));
        // Sums the integer prices of the offered services into total, e.g. "200" and "350" give
        // 550; a price that isn't a whole number, such as "99.5", throws NumberFormatException,
        // which nothing here catches.
        for (int i = 0; i < Global.serivceProviderList.get(0).getService_Offered().size(); i++) {
            total = total + Integer.parseInt(Global.serivceProviderList.get(0).getService_Offered().get(i).getPrice());
        }

        try {
            ProviderServiceAdapter adapter = new ProviderServiceAdapter(getApplicationContext(), Global.serivceProviderList.get(0).getService_Offered());
            serviceItemListview.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no services the heading is hidden, and neither the height adjustment nor the footer
        // is applied.
        if (Global.serivceProviderList.get(0).getService_Offered().size() == 0) {
            MyserviceTxt.setVisibility(View.GONE);
        }
        if (Global.serivceProviderList.get(0).getService_Offered().size() != 0) {
            // Called while the list holds only its service rows, before the footer is added.
            Constant.setListViewHeightBasedOnChildren(serviceItemListview);

            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent so it can be handed to addFooterView; with total 550 it
            // reads the total_txt string followed by " kr 550".
            View view = inflater.inflate(R.layout.list_footer, null,
                    false);
            TextView amountTxt = (TextView) view.findViewById(R.id.totalAmountTxt);
            amountTxt.setText(getResources().getString(R.string.total_txt) + " " + "kr " + total);
            serviceItemListview.addFooterView(view);
        }

        // Only the first review is shown; an empty review list throws inside the try, which is
        // swallowed, leaving the review views as laid out.
        if (Global.serivceProviderList.get(0).getReviewList() != null) {
            try {
                reviewCommnets.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getCommnets());
                reviewNameTxt.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getFristName() + " " + Global.serivceProviderList.get(0).getReviewList().get(0).getLastName());
                reviewRating.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getReviewList().get(0).getRating()));
            } catch (Exception e) {
            }
        }

        // Experience gets the experience_text suffix; an empty value blanks the field instead of
        // showing a bare suffix.
        if (!Global.serivceProviderList.get(0).getExperience().equals("")) {
            expTxt.setText(Global.serivceProviderList.get(0).getExperience() + " " + getResources().getString(R.string.experience_text));
        } else {
            expTxt.setText("");
        }
        // Takes the text before the first space of the age, so "28 years" gives "28", and a gender
        // of "Female" produces "(Female, 28 " plus the year_old string and ")"; an empty age gives
        // an empty first token.
        String years[] = Global.serivceProviderList.get(0).getAge().split(" ");
        freelancer_nameTxt.setText(Global.serivceProviderList.get(0).getFull_name());
        freelancerAbout.setText("(" + Global.serivceProviderList.get(0).getGender() + ", " + years[0] + " " + getResources().getString(R.string.year_old) + ")");

        // An empty about text hides both the section and its heading.
        if (!Global.serivceProviderList.get(0).getAbout().equals("")) {
            freelancerSummry.setText(Global.serivceProviderList.get(0).getAbout());
        } else {
            aboutLayout.setVisibility(View.GONE);
            aboutTxtView.setVisibility(View.GONE);
        }

        // An empty workplace hides its row; the NA text set alongside only shows if the row is
        // made visible again.
        if (!Global.serivceProviderList.get(0).getCurrent_workplace().equals("")) {
            curruntWorkPlace.setText(Global.serivceProviderList.get(0).getCurrent_workplace());
        } else {
            curruntWorkPlace.setText("NA");
            currentlayout.setVisibility(View.GONE);
        }
        if (!Global.serivceProviderList.get(0).getPrevious_workplace().equals("")) {
            previusWorklace.setText(Global.serivceProviderList.get(0).getPrevious_workplace());
        } else {
            previusWorklace.setText("NA");
            previouslayout.setVisibility(View.GONE);
        }
        cancelationRadio.setText(Global.serivceProviderList.get(0).getCanceling_policy());
        acceptanceRadio.setText(Global.serivceProviderList.get(0).getAcceptance());

        // The certificate names are copied into a new list that goes to the adapter together with
        // getCertificate_url() and this activity; an empty list hides the heading, the list and
        // its layout.
        ArrayList<String> certificateName = new ArrayList<String>();
        certificateName.addAll(Global.serivceProviderList.get(0).getCertificate());

        if (certificateName.size() != 0) {
            FreelancerCirtificateAdapter adapter = new FreelancerCirtificateAdapter(getApplicationContext(), certificateName, Global.serivceProviderList.get(0).getCertificate_url(), this);
            certificateList.setAdapter(adapter);
        } else {
            certificateTxt.setVisibility(View.GONE);
            certificateList.setVisibility(View.GONE);
            certificateTxtlayout.setVisibility(View.GONE);
        }

        // Work photo entries and their image types are copied into two lists passed side by side
        // to PerformImageAdapter along with getWorkImage_url(); with no entries the photo heading
        // and list are hidden.
        ArrayList<String> workImageName = new ArrayList<String>();
        ArrayList<String> workImageType = new ArrayList<String>();

        workImageName.addAll(Global.serivceProviderList.get(0).getWork_Performed());
        workImageType.addAll(Global.serivceProviderList.get(0).getImage_type());
        Log.e("", "worked Size : " + workImageName.size());

        if (workImageName.size() != 0) {
            PerformImageAdapter adapter = new PerformImageAdapter(getApplicationContext(), workImageName, Global.serivceProviderList.get(0).getWorkImage_url(), workImageType, this);
            photoslist.setAdapter(adapter);
        } else {
            workImageTxt.setVisibility(View.GONE);
            photoslist.setVisibility(View.GONE);
        }

        // Picasso shows the user drawable until the image loads and scales it to a centre-cropped
        // 250 by 250 square; an exception while building the request is only printed.
        try {
            Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(0).getUser_image()).placeholder(R.drawable.user).resize(250, 250).centerCrop().into(profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action 38 is sent with this activity as the receiver, so the answer arrives in
     * requestFinished.
     */
    public void getFreelancerProfilecallSerivice() {

        WebserviceHelper helper = new WebserviceHelper(receiver, FreelancerProfileActivity.this);
        helper.setAction(38);
        helper.execute();
    }

    public void clickListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() returns to the previous screen without setting any result.
                finish();
            }
        });

        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag is set before the request starts, so it stays true whether or
                // not the request succeeds.
                Constant.PROFILESETTIG_FLAG = true;
                getFreelancerProfilecallSerivice();
            }
        });
    }

    @Override
    public void requestFinished(String[] result) throws Exception {
        // Status "0011" sets Constant.FREELANCER_FLAGE before opening Freelancer_SignUpActivity,
        // and this screen stays on the back stack; any other status shows result[1] briefly in a
        // Snackbar.
        if (result[0].equals("0011")) {
            Intent intent = new Intent(FreelancerProfileActivity.this, Freelancer_SignUpActivity.class);
            Constant.FREELANCER_FLAGE = true;
            startActivity(intent);
        } else {
            Snackbar.make(parentLayout, "" + result[1], Snackbar.LENGTH_SHORT).show();
        }

    }

}
