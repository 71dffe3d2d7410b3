/*
 * Shows the detail page of one service provider, reading every value from the first entry of the
 * shared Global.serivceProviderList and hiding each section whose data is empty. onCreate colors
 * the status bar, then init binds the views and picks one of three modes from the static flags
 * Constant.ORDER_STATUS and Constant.PROVIDER_DETAIL_FLAGE: an order view with a cancel button, a
 * history view with a write-review button, or a booking view with a book button. The flags are
 * static and shared with the screens that open this one, so init clears ORDER_STATUS after filling
 * the page, and two fill methods clear PROVIDER_DETAIL_FLAGE. The cancel button sends a
 * WebserviceHelper request whose reply comes back through requestFinished, which either sends a
 * follow-up request or closes the screen.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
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

/**
 * Implements RequestReceiver so that this activity can be handed to WebserviceHelper as the
 * callback; each server reply is delivered to requestFinished.
 */
public class ProviderDetailActivity extends Activity implements RequestReceiver {
	/**
	 * Section containers; init and the fill methods switch each between VISIBLE and GONE depending
	 * on the mode and on whether the provider has data for that section.
	 */
	LinearLayout booklayout,chatLayout, seemorelayout, aboutLayout, Cancel_orderlayout, Write_reviewlayout,backLayout,reviewTxtView,reviewLayout;
	TextView workTxt, expTxt,freelancerTxt,freelancer_nameTxt, freelancerAbout,freelancerSummry,
			curruntWorkPlace,previusWorklace,aboutTxtView,MyserviceTxt,priworkTxt,certificateNotesTxt,workImageTxt,certificateTxt,
	        reviewCommnets,reviewNameTxt;
    LinearLayout certificateTxtlayout;
	ImageView profileImage,reviewImage; ListView serviceItemListview;
	RatingBar ratingBar,reviewRating;
	RadioButton cancelationRadio,acceptanceRadio;
	HorizontalListView certificateList,photoslist;
	/**
	 * flage holds the "flage" intent extra; init reads it together with position, and only when a
	 * "position" extra is present.
	 */
	String data,flage;
	/**
	 * Set to this activity in init and passed to every WebserviceHelper, so replies reach
	 * requestFinished.
	 */
	RequestReceiver receiver;
	/**
	 * Running sum of service prices, starting at 0.0 as a field default. Each fill method adds to
	 * it, and init calls exactly one fill method per onCreate, so the footer shows a single sum:
	 * prices "200" and "150.5" give 350.5.
	 */
	double total;
	/**
	 * Parsed with Integer.parseInt from the "position" string extra; a non-numeric string throws
	 * NumberFormatException inside init.
	 */
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up every view with findViewById
		// and would get null fields otherwise.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_detail);
		// setStatusBarColor exists only from API 21 (Lollipop), and the color is drawn only when
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the window first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}
		// init must run before clickListener, which attaches listeners to the view fields that
		// init fills.
		init();
		clickListener();
	}

	/**
	 * Binds every view field, then chooses the mode from the static flags and calls the matching
	 * fill method, which reads Global.serivceProviderList.get(0).
	 */
	public void init() {
	   // Stored so the web request methods can pass this activity as the callback without
	   // referring to the outer class.
	   receiver=ProviderDetailActivity.this;
		profileImage = (ImageView) findViewById(R.id.profileImage);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		booklayout = (LinearLayout) findViewById(R.id.booklayout);
		seemorelayout = (LinearLayout) findViewById(R.id.seemorelayout);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
		Cancel_orderlayout = (LinearLayout) findViewById(R.id.Cancel_orderlayout);
		Write_reviewlayout = (LinearLayout) findViewById(R.id.Write_reviewlayout);
		chatLayout=(LinearLayout)findViewById(R.id.chatLayout);
		certificateTxtlayout=(LinearLayout)findViewById(R.id.certificateTxtlayout);
		reviewTxtView=(LinearLayout)findViewById(R.id.reviewTxtView);
		reviewLayout=(LinearLayout)findViewById(R.id.reviewLayout);
		reviewCommnets=(TextView)findViewById(R.id.reviewCommnets);
		reviewNameTxt=(TextView)findViewById(R.id.reviewNameTxt);
		reviewRating=(RatingBar)findViewById(R.id.reviewRating);
		reviewImage=(ImageView)findViewById(R.id.reviewImage);
		priworkTxt=(TextView)findViewById(R.id.priworkTxt);
		workTxt = (TextView) findViewById(R.id.workTxt);
		freelancerTxt = (TextView) findViewById(R.id.freelancerTxt);
		expTxt = (TextView) findViewById(R.id.expTxt);
		freelancer_nameTxt = (TextView) findViewById(R.id.freelancer_nameTxt);
		freelancerAbout = (TextView) findViewById(R.id.freelancerAbout);
		freelancerSummry = (TextView) findViewById(R.id.freelancerSummry);
		curruntWorkPlace = (TextView) findViewById(R.id.curruntWorkPlace);
		previusWorklace = (TextView) findViewById(R.id.previusWorklace);
		aboutTxtView=(TextView)findViewById(R.id.aboutTxtView);
		MyserviceTxt=(TextView)findViewById(R.id.MyserviceTxt);
		certificateTxt=(TextView)findViewById(R.id.certificateTxt);
		workImageTxt=(TextView)findViewById(R.id.workImageTxt);
		certificateNotesTxt = (TextView) findViewById(R.id.certificateNotesTxt);
        cancelationRadio=(RadioButton)findViewById(R.id.cancelationRadio);
        acceptanceRadio=(RadioButton)findViewById(R.id.acceptanceRadio);
		serviceItemListview = (ListView) findViewById(R.id.serviceItemListview);
		certificateList=(HorizontalListView)findViewById(R.id.certificateList);
		photoslist=(HorizontalListView)findViewById(R.id.photoslist);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		
	// Order mode: only the cancel button is shown. setProviderInfo also reads ORDER_STATUS to show
	// email and phone in place of experience, which works because the flag is reset only after
	// this call returns.
	if (Constant.ORDER_STATUS) {
			Cancel_orderlayout.setVisibility(View.VISIBLE);
			booklayout.setVisibility(View.GONE);
			Write_reviewlayout.setVisibility(View.GONE);
			setProviderInfo();

		} else {
			// Reached only when ORDER_STATUS is false, so this test always passes.
			if(!Constant.ORDER_STATUS)
			{
				// History mode (PROVIDER_DETAIL_FLAGE false): the write-review button replaces the
				// booking and cancel buttons.
				if (!Constant.PROVIDER_DETAIL_FLAGE) {
					Cancel_orderlayout.setVisibility(View.GONE);
					Write_reviewlayout.setVisibility(View.VISIBLE);
					booklayout.setVisibility(View.GONE);
					// position and flage are read as a pair and only when "position" exists;
					// without it position stays 0 and flage stays null.
					Bundle bundle = getIntent().getExtras();
					if(bundle.getString("position")!=null)
						{
						position=Integer.parseInt(bundle.getString("position"));
						flage=bundle.getString("flage");
						}
					sethistorydata();
				}else{
					// Booking mode (PROVIDER_DETAIL_FLAGE true): only the book button is shown.
					Cancel_orderlayout.setVisibility(View.GONE);
					Write_reviewlayout.setVisibility(View.GONE);
					booklayout.setVisibility(View.VISIBLE);
					Bundle bundle = getIntent().getExtras();
					if(bundle.getString("position")!=null)
						{
						       position=Integer.parseInt(bundle.getString("position"));
						       flage=bundle.getString("flage");
						}
					setServiceProviderInfo();
				}
				
			}
			

		}
		// Cleared after the fill method has run so setProviderInfo still sees true; the next time
		// this screen opens it uses history or booking mode unless the caller sets the flag again.
		Constant.ORDER_STATUS=false;

	}
	/**
	 * Fills the booking-mode page. Only init calls it, and only when PROVIDER_DETAIL_FLAGE is
	 * true, so the chat button ends up INVISIBLE, which keeps its space in the layout.
	 */
	private void setServiceProviderInfo() {
		
		if (Constant.PROVIDER_DETAIL_FLAGE) {
			chatLayout.setVisibility(View.INVISIBLE);
		}
			
		else
			chatLayout.setVisibility(View.VISIBLE);
		// Reset so the next opening of this screen defaults to history mode unless the caller sets
		// the flag again.
		Constant.PROVIDER_DETAIL_FLAGE=false;
		// For providers whose user type is "Member", freelancerTxt shows Constant.COMPANY_NAME;
		// for any other type it keeps the text from the layout.
		if(Global.serivceProviderList.get(0).getUser_type().equals("Member")){
			freelancerTxt.setText(Constant.COMPANY_NAME);
		}

		// The rating arrives as a string. Float.parseFloat throws on null or non-numeric text, and
		// this call is outside any try, so such a value ends init with an exception.
		ratingBar.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getRating()));
		certificateNotesTxt.setText(Global.serivceProviderList.get(0).getAbout_certificate());
		// A null certificate note throws NullPointerException on equals; the catch hides the
		// section, so null is handled the same way as an empty string.
		try{
		if(Global.serivceProviderList.get(0).getAbout_certificate().equals("")){
			certificateTxtlayout.setVisibility(View.GONE);
		   }
		}catch (Exception e){
			certificateTxtlayout.setVisibility(View.GONE);
			e.printStackTrace();
		}
		// Adds up the price strings of the offered services: "200" and "150" add 350.0 to total. A
		// price that is not a number throws here, outside any try.
		for(int i=0;i<Global.serivceProviderList.get(0).getService_Offered().size();i++){
			total=total+Double.parseDouble(Global.serivceProviderList.get(0).getService_Offered().get(i).getPrice());
		 }

		try{
			// The adapter receives the provider's own service list; any exception while building
			// or setting it is printed and the list stays empty.
			ProviderServiceAdapter adapter=new ProviderServiceAdapter(getApplicationContext(), Global.serivceProviderList.get(0).getService_Offered());
			serviceItemListview.setAdapter(adapter);
		}catch (Exception e){
			e.printStackTrace();
		}
		// With no services the "my services" heading is hidden, and the size check below skips the
		// height fix and the footer.
		if(Global.serivceProviderList.get(0).getService_Offered().size()==0){
			MyserviceTxt.setVisibility(View.GONE);
		}
		if(Global.serivceProviderList.get(0).getService_Offered().size()!=0){
			// The height helper is called before the footer is added, so the footer is not part of
			// what it is given.
			Constant.setListViewHeightBasedOnChildren(serviceItemListview);
			 LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   View footerView = inflater.inflate(R.layout.list_footer, null, false);
			   TextView tv = (TextView)footerView.findViewById(R.id.totalAmountTxt);
			   // Builds the footer text as the total_txt string, then " kr ", then total.
			   // Concatenating a double always prints a decimal part, so a total of 350 is shown
			   // as "350.0".
			   tv.setText(getResources().getString(R.string.total_txt)+" kr "+total); 
			  serviceItemListview.addFooterView(footerView);
		 }
		// Only the first review is shown; with no review the review views are hidden.
		if (Global.serivceProviderList.get(0).getReviewList()!=null && Global.serivceProviderList.get(0).getReviewList().size()!=0){
			// The catch is empty: if one review field fails, the views after it keep their layout
			// values and nothing is logged.
			try {
			reviewCommnets.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getCommnets());
			reviewNameTxt.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getFristName()+" "+Global.serivceProviderList.get(0).getReviewList().get(0).getLastName());
			reviewRating.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getReviewList().get(0).getRating()));
			}catch (Exception e){
				
			}
	   }
		else{
			reviewTxtView.setVisibility(View.GONE);
			reviewLayout.setVisibility(View.GONE);
		}
		// Everything in this block shares one catch. A null field or a failure part way through
		// leaves the remaining views unchanged, and the exception is printed.
		try{
			// A non-empty experience value is followed by the experience_text string; an empty one
			// clears the view.
			if(!Global.serivceProviderList.get(0).getExperience().equals(""))
				expTxt.setText(Global.serivceProviderList.get(0).getExperience()+" "+getResources().getString(R.string.experience_text));	
			else
				expTxt.setText("");
			// Only the first space-separated word of the age is shown: "34 years" becomes "34",
			// giving freelancerAbout the text "(<gender>, 34 <year_old>)".
			String[] age= Global.serivceProviderList.get(0).getAge().split(" ");
			freelancer_nameTxt.setText(Global.serivceProviderList.get(0).getFull_name());
			freelancerAbout.setText("("+Global.serivceProviderList.get(0).getGender()+", "+age[0]+" "+getResources().getString(R.string.year_old)+")");
			// An empty about text hides both the summary block and its heading, rather than
			// leaving an empty box.
			if(!Global.serivceProviderList.get(0).getAbout().equals("")){
				freelancerSummry.setText(Global.serivceProviderList.get(0).getAbout());
			}else{
				aboutLayout.setVisibility(View.GONE);
				aboutTxtView.setVisibility(View.GONE);
			}
			// An empty current workplace hides the value and its label together; the previous
			// workplace below follows the same rule.
			if(!Global.serivceProviderList.get(0).getCurrent_workplace().equals("")){
				curruntWorkPlace.setText(Global.serivceProviderList.get(0).getCurrent_workplace());
			}
			else{
				workTxt.setVisibility(View.GONE);
				curruntWorkPlace.setVisibility(View.GONE);
			}
			if(!Global.serivceProviderList.get(0).getPrevious_workplace().equals("")){
				previusWorklace.setText(Global.serivceProviderList.get(0).getPrevious_workplace());
			}else{
				priworkTxt.setVisibility(View.GONE);
				previusWorklace.setVisibility(View.GONE);
			}
			 
			// The radio buttons are used only to show the cancellation and acceptance policy
			// texts; nothing here reads their checked state.
			cancelationRadio.setText(Global.serivceProviderList.get(0).getCanceling_policy());
			acceptanceRadio.setText(Global.serivceProviderList.get(0).getAcceptance());
			// Names and statuses are copied into new lists. The name count decides whether the
			// certificate row is shown, and the statuses and certificate URLs go to
			// CirtificateAdapter alongside them.
			ArrayList<String> certiNameList = new ArrayList<String>();
			ArrayList<String> certiStatuList=new ArrayList<String>();
			certiStatuList.addAll(Global.serivceProviderList.get(0).getCewrtificatestatus());
			certiNameList.addAll(Global.serivceProviderList.get(0).getCertificate());
			if (certiNameList.size()!=0) {
				CirtificateAdapter adapter2 = new CirtificateAdapter(getApplicationContext(), certiNameList, certiStatuList,Global.serivceProviderList.get(0).getCertificate_url(),ProviderDetailActivity.this);
				certificateList.setAdapter(adapter2);
			}
			else{
				certificateTxt.setVisibility(View.GONE);
				certificateList.setVisibility(View.GONE);
			}
			// Work-performed names and image types are copied the same way; the name count decides
			// whether the photo row is shown.
			ArrayList<String> workName = new ArrayList<String>();
			ArrayList<String> workTypeList = new ArrayList<String>();
			workName.addAll(Global.serivceProviderList.get(0).getWork_Performed());
			workTypeList.addAll(Global.serivceProviderList.get(0).getImage_type());
			if (workName.size()!=0) {
				PerformImageAdapter performimageadapter = new PerformImageAdapter(getApplicationContext(), workName, Global.serivceProviderList.get(0).getWorkImage_url(), workTypeList,ProviderDetailActivity.this);
				photoslist.setAdapter(performimageadapter);
			}else{
				workImageTxt.setVisibility(View.GONE);
				photoslist.setVisibility(View.GONE);
			}
			// Has its own try so that an image-loading failure is only printed. The user drawable
			// is shown while loading, and the image is resized to 250 by 250 and center-cropped to
			// fill the view.
			try {
				Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(0).getUser_image())
				.placeholder(R.drawable.user).resize(250, 250).centerCrop()
				.into(profileImage);
			} catch (Exception e) {
					e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Fills the page in profile mode, hiding chat, write-review and cancel all at once; the
	 * remaining fill steps match setServiceProviderInfo, but the outer catch at the end drops
	 * exceptions without printing them.
	 */
	private void setprofiledata() {
		chatLayout.setVisibility(View.GONE);
		Write_reviewlayout.setVisibility(View.GONE);
		Cancel_orderlayout.setVisibility(View.GONE);
		ratingBar.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getRating()));
		certificateNotesTxt.setText(Global.serivceProviderList.get(0).getAbout_certificate());
		// Unlike setServiceProviderInfo, this check has no try, so a null certificate note throws
		// out of the method.
		if(Global.serivceProviderList.get(0).getAbout_certificate().equals("")){
			certificateTxtlayout.setVisibility(View.GONE);
		}
		for(int i=0;i<Global.serivceProviderList.get(0).getService_Offered().size();i++){
			total=total+Double.parseDouble(Global.serivceProviderList.get(0).getService_Offered().get(i).getPrice());
		}
		// Runs after the price sum, so the footer added below uses the completed total.
		try{
			ProviderServiceAdapter adapter=new ProviderServiceAdapter(

					getApplicationContext(),Global.serivceProviderList.get(0).getService_Offered());
			serviceItemListview.setAdapter(adapter);
		}catch (Exception e){
			e.printStackTrace();
		}
		if(Global.serivceProviderList.get(0).getService_Offered().size()==0){
			MyserviceTxt.setVisibility(View.GONE);
		}
		if(Global.serivceProviderList.get(0).getService_Offered().size()!=0){
			// The height helper runs before the footer is added, as in setServiceProviderInfo.
			Constant.setListViewHeightBasedOnChildren(serviceItemListview);
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView = inflater.inflate(R.layout.list_footer, null, false);
			TextView tv = (TextView)footerView.findViewById(R.id.totalAmountTxt);
			tv.setText(getResources().getString(R.string.total_txt)+" kr "+total);
			serviceItemListview.addFooterView(footerView);
		}
		if (Global.serivceProviderList.get(0).getReviewList()!=null && Global.serivceProviderList.get(0).getReviewList().size()!=0){
			try {
				reviewCommnets.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getCommnets());
				reviewNameTxt.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getFristName()+" "+Global.serivceProviderList.get(0).getReviewList().get(0).getLastName());
				reviewRating.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getReviewList().get(0).getRating()));
			}catch (Exception e){

			}
		}
		else{
			reviewTxtView.setVisibility(View.GONE);
			reviewLayout.setVisibility(View.GONE);
		}
		try{
			if(!Global.serivceProviderList.get(0).getExperience().equals(""))
				expTxt.setText(Global.serivceProviderList.get(0).getExperience()+" "+getResources().getString(R.string.experience_text));
			else
				expTxt.setText("");
			// The first space-separated word of the age is used, as in setServiceProviderInfo.
			String[] age= Global.serivceProviderList.get(0).getAge().split(" ");
			freelancer_nameTxt.setText(Global.serivceProviderList.get(0).getFull_name());
			freelancerAbout.setText("("+Global.serivceProviderList.get(0).getGender()+", "+age[0]+" "+getResources().getString(R.string.year_old)+")");
			if(!Global.serivceProviderList.get(0).getAbout().equals("")){
				freelancerSummry.setText(Global.serivceProviderList.get(0).getAbout());
			}else{
				aboutLayout.setVisibility(View.GONE);
				aboutTxtView.setVisibility(View.GONE);
			}
			if(!Global.serivceProviderList.get(0).getCurrent_workplace().equals("")){
				curruntWorkPlace.setText(Global.serivceProviderList.get(0).getCurrent_workplace());
			}
			else{
				curruntWorkPlace.setVisibility(View.GONE);
				workTxt.setVisibility(View.GONE);
			}
			if(!Global.serivceProviderList.get(0).getPrevious_workplace().equals("")){
				previusWorklace.setText(Global.serivceProviderList.get(0).getPrevious_workplace());
			}else{
				previusWorklace.setVisibility(View.GONE);
				priworkTxt.setVisibility(View.GONE);
			}

			cancelationRadio.setText(Global.serivceProviderList.get(0).getCanceling_policy());
			acceptanceRadio.setText(Global.serivceProviderList.get(0).getAcceptance());

			// Certificate names decide visibility; statuses and URLs are passed to the adapter
			// with them.
			ArrayList<String> certiNameList = new ArrayList<String>();
			certiNameList.addAll(Global.serivceProviderList.get(0).getCertificate());
			ArrayList<String> certiStatuList=new ArrayList<String>();
			certiStatuList.addAll(Global.serivceProviderList.get(0).getCewrtificatestatus());
			if (certiNameList.size()!=0) {
				CirtificateAdapter adapter2 = new CirtificateAdapter(getApplicationContext(), certiNameList, certiStatuList,Global.serivceProviderList.get(0).getCertificate_url(),ProviderDetailActivity.this);
				certificateList.setAdapter(adapter2);
			}
			else{
				certificateTxt.setVisibility(View.GONE);
				certificateList.setVisibility(View.GONE);
			}
			ArrayList<String> workName = new ArrayList<String>();
			ArrayList<String> workTypeList = new ArrayList<String>();
			workName.addAll(Global.serivceProviderList.get(0).getWork_Performed());
			workTypeList.addAll(Global.serivceProviderList.get(0).getImage_type());
			if (workName.size()!=0) {
				PerformImageAdapter performimageadapter = new PerformImageAdapter(getApplicationContext(), workName, Global.serivceProviderList.get(0).getWorkImage_url(), workTypeList,ProviderDetailActivity.this);
				photoslist.setAdapter(performimageadapter);
			}else{
				workImageTxt.setVisibility(View.GONE);
				photoslist.setVisibility(View.GONE);
			}
			// A failed image load is printed and the rest of the page stays filled.
			try {
				Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(0).getUser_image())
						.placeholder(R.drawable.user).resize(250, 250).centerCrop()
						.into(profileImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){

		}
	}
	
	/**
	 * Fills the history-mode page. The chat button is set to GONE, which removes its space, unlike
	 * the INVISIBLE used in booking mode. PROVIDER_DETAIL_FLAGE is already false in this mode, so
	 * it is left unchanged.
	 */
	private void sethistorydata() {
		chatLayout.setVisibility(View.GONE);
		ratingBar.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getRating()));
		certificateNotesTxt.setText(Global.serivceProviderList.get(0).getAbout_certificate());
		// No try here, so a null certificate note makes equals throw out of the method.
		if(Global.serivceProviderList.get(0).getAbout_certificate().equals("")){
			certificateTxtlayout.setVisibility(View.GONE);
		}
		for(int i=0;i<Global.serivceProviderList.get(0).getService_Offered().size();i++){
			total=total+Double.parseDouble(Global.serivceProviderList.get(0).getService_Offered().get(i).getPrice());
		}
		// In this method the heading is hidden before the adapter is set; the order has no effect
		// on the result.
		if(Global.serivceProviderList.get(0).getService_Offered().size()==0){
			MyserviceTxt.setVisibility(View.GONE);
		}
		try{
			ProviderServiceAdapter adapter=new ProviderServiceAdapter(

					getApplicationContext(),Global.serivceProviderList.get(0).getService_Offered());
			serviceItemListview.setAdapter(adapter);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Fixes the list height and then adds the footer with the total, only when there is at
		// least one service.
		if(Global.serivceProviderList.get(0).getService_Offered().size()!=0){
			Constant.setListViewHeightBasedOnChildren(serviceItemListview);
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView = inflater.inflate(R.layout.list_footer, null, false);
			TextView tv = (TextView)footerView.findViewById(R.id.totalAmountTxt);
			tv.setText(getResources().getString(R.string.total_txt)+" kr "+total);
			serviceItemListview.addFooterView(footerView);
		}
		if (Global.serivceProviderList.get(0).getReviewList()!=null && Global.serivceProviderList.get(0).getReviewList().size()!=0){
			// An empty catch: a failing review field leaves the later review views unchanged, with
			// no log.
			try {
				reviewCommnets.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getCommnets());
				reviewNameTxt.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getFristName()+" "+Global.serivceProviderList.get(0).getReviewList().get(0).getLastName());
				reviewRating.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getReviewList().get(0).getRating()));
			}catch (Exception e){

			}
		}
		else{
			reviewTxtView.setVisibility(View.GONE);
			reviewLayout.setVisibility(View.GONE);
		}
		// Everything in this block shares one silent catch, so a null field stops the remaining
		// views from being filled without any log.
		try{
			if(!Global.serivceProviderList.get(0).getExperience().equals(""))
				expTxt.setText(Global.serivceProviderList.get(0).getExperience()+" "+getResources().getString(R.string.experience_text));
			else
				expTxt.setText("");
			// Takes the first space-separated word of the age, as in the other fill methods.
			String[] age= Global.serivceProviderList.get(0).getAge().split(" ");
			freelancer_nameTxt.setText(Global.serivceProviderList.get(0).getFull_name());
			freelancerAbout.setText("("+Global.serivceProviderList.get(0).getGender()+", "+age[0]+" "+getResources().getString(R.string.year_old)+")");
			if(!Global.serivceProviderList.get(0).getAbout().equals("")){
				freelancerSummry.setText(Global.serivceProviderList.get(0).getAbout());
			}else{
				aboutLayout.setVisibility(View.GONE);
				aboutTxtView.setVisibility(View.GONE);
			}
			if(!Global.serivceProviderList.get(0).getCurrent_workplace().equals("")){
				curruntWorkPlace.setText(Global.serivceProviderList.get(0).getCurrent_workplace());
			}
			else{
				curruntWorkPlace.setVisibility(View.GONE);
				workTxt.setVisibility(View.GONE);
			}
			if(!Global.serivceProviderList.get(0).getPrevious_workplace().equals("")){
				previusWorklace.setText(Global.serivceProviderList.get(0).getPrevious_workplace());
			}else{
				previusWorklace.setVisibility(View.GONE);
				priworkTxt.setVisibility(View.GONE);
			}

			cancelationRadio.setText(Global.serivceProviderList.get(0).getCanceling_policy());
			acceptanceRadio.setText(Global.serivceProviderList.get(0).getAcceptance());

			ArrayList<String> certiNameList = new ArrayList<String>();
			certiNameList.addAll(Global.serivceProviderList.get(0).getCertificate());
			ArrayList<String> certiStatuList=new ArrayList<String>();
			certiStatuList.addAll(Global.serivceProviderList.get(0).getCewrtificatestatus());
			if (certiNameList.size()!=0) {
				CirtificateAdapter adapter2 = new CirtificateAdapter(getApplicationContext(), certiNameList, certiStatuList,Global.serivceProviderList.get(0).getCertificate_url(),ProviderDetailActivity.this);
				certificateList.setAdapter(adapter2);
			}else{
				certificateTxt.setVisibility(View.GONE);
				certificateList.setVisibility(View.GONE);
			}
			ArrayList<String> workName = new ArrayList<String>();
			ArrayList<String> workTypeList = new ArrayList<String>();
			workName.addAll(Global.serivceProviderList.get(0).getWork_Performed());
			workTypeList.addAll(Global.serivceProviderList.get(0).getImage_type());
			if (workName.size()!=0) {
				PerformImageAdapter performimageadapter = new PerformImageAdapter(getApplicationContext(), workName, Global.serivceProviderList.get(0).getWorkImage_url(), workTypeList,ProviderDetailActivity.this);
				photoslist.setAdapter(performimageadapter);
			}else{
				workImageTxt.setVisibility(View.GONE);
				photoslist.setVisibility(View.GONE);
			}
			// Failures while loading the profile image are printed and do not affect the fields
			// set before it.
			try {
				Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(0).getUser_image())
						.placeholder(R.drawable.user).resize(250, 250).centerCrop()
						.into(profileImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){

		}
	}
	/**
	 * Fills the order-mode page. If PROVIDER_DETAIL_FLAGE is also true, the chat button is made
	 * INVISIBLE and the work photo row is hidden. The photo code further down may still set an
	 * adapter but never sets the row back to VISIBLE, so the photos stay hidden.
	 */
	public void setProviderInfo() {
		if (Constant.PROVIDER_DETAIL_FLAGE) {
			chatLayout.setVisibility(View.INVISIBLE);
			workImageTxt.setVisibility(View.GONE);
			photoslist.setVisibility(View.GONE);
		}
			
		else
			chatLayout.setVisibility(View.VISIBLE);
		// Reset so that a later opening of this screen does not inherit this value.
		Constant.PROVIDER_DETAIL_FLAGE=false;

		ratingBar.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getRating()));
		certificateNotesTxt.setText(Global.serivceProviderList.get(0).getAbout_certificate());
		// A null certificate note is caught and hides the section, the same result as an empty
		// note.
		try{
		if(Global.serivceProviderList.get(0).getAbout_certificate().equals("")){
			certificateTxtlayout.setVisibility(View.GONE);
		   }
		}catch (Exception e){
			e.printStackTrace();
			certificateTxtlayout.setVisibility(View.GONE);
		}
		// Adds each service price to total, e.g. "100" and "250" add 350.0.
		for(int i=0;i<Global.serivceProviderList.get(0).getService_Offered().size();i++){
			total=total+Double.parseDouble(Global.serivceProviderList.get(0).getService_Offered().get(i).getPrice());
		 }

		try{
			ProviderServiceAdapter adapter=new ProviderServiceAdapter(getApplicationContext(), Global.serivceProviderList.get(0).getService_Offered());
			serviceItemListview.setAdapter(adapter);
		}catch (Exception e){
			e.printStackTrace();
		}
		if(Global.serivceProviderList.get(0).getService_Offered().size()==0){
			MyserviceTxt.setVisibility(View.GONE);
		}
		// Fixes the list height, then appends the footer that shows the total.
		if(Global.serivceProviderList.get(0).getService_Offered().size()!=0){
			Constant.setListViewHeightBasedOnChildren(serviceItemListview);
			 LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   View footerView = inflater.inflate(R.layout.list_footer, null, false);
			   TextView tv = (TextView)footerView.findViewById(R.id.totalAmountTxt);
			   tv.setText(getResources().getString(R.string.total_txt)+" kr "+total); 
			  serviceItemListview.addFooterView(footerView);
		 }
		// Shows only the first review; with none, both the review heading and the review block are
		// hidden.
		if (Global.serivceProviderList.get(0).getReviewList()!=null && Global.serivceProviderList.get(0).getReviewList().size()!=0){
			try {
			reviewCommnets.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getCommnets());
			reviewNameTxt.setText(Global.serivceProviderList.get(0).getReviewList().get(0).getFristName()+" "+Global.serivceProviderList.get(0).getReviewList().get(0).getLastName());
			reviewRating.setRating(Float.parseFloat(Global.serivceProviderList.get(0).getReviewList().get(0).getRating()));
			}catch (Exception e){
				
			}
	   }
		else{
			reviewTxtView.setVisibility(View.GONE);
			reviewLayout.setVisibility(View.GONE);
		}
		try{
			// init calls this method only while ORDER_STATUS is true, so expTxt shows the
			// provider's email and freelancerTxt the mobile number instead of experience and
			// company name.
			if(Constant.ORDER_STATUS)
			{
				if (!Global.serivceProviderList.get(0).getEmail().equals(""))
					expTxt.setText(Global.serivceProviderList.get(0).getEmail());
				else
					expTxt.setText("");
				if (!Global.serivceProviderList.get(0).getMobileNumber().equals("")) {
					String mobileNumber = Global.serivceProviderList.get(0).getMobileNumber();
					// Drops the first three characters: "0012345678" becomes "2345678". A
					// non-empty number shorter than three characters throws
					// StringIndexOutOfBoundsException, and the silent outer catch then skips every
					// field after it.
					mobileNumber = mobileNumber.substring(3);
					freelancerTxt.setText(mobileNumber);
				}
				else
					freelancerTxt.setText("");
			}
			else
			{
				// Not reached when init is the caller, since ORDER_STATUS is then true; it would
				// show experience as the other fill methods do.
				if (!Global.serivceProviderList.get(0).getExperience().equals(""))
					expTxt.setText(Global.serivceProviderList.get(0).getExperience() + " " + getResources().getString(R.string.experience_text));
				else
					expTxt.setText("");
			}
			
			// The age shown is the first space-separated word, as in the other fill methods.
			String[] age= Global.serivceProviderList.get(0).getAge().split(" ");
			freelancer_nameTxt.setText(Global.serivceProviderList.get(0).getFull_name());
			freelancerAbout.setText("("+Global.serivceProviderList.get(0).getGender()+", "+age[0]+" "+getResources().getString(R.string.year_old)+")");
			if(!Global.serivceProviderList.get(0).getAbout().equals("")){
				freelancerSummry.setText(Global.serivceProviderList.get(0).getAbout());
			}else{
				aboutLayout.setVisibility(View.GONE);
				aboutTxtView.setVisibility(View.GONE);
			}
			if(!Global.serivceProviderList.get(0).getCurrent_workplace().equals("")){
				curruntWorkPlace.setText(Global.serivceProviderList.get(0).getCurrent_workplace());
			}
			else{
				curruntWorkPlace.setVisibility(View.GONE);
				workTxt.setVisibility(View.GONE);
			}
			if(!Global.serivceProviderList.get(0).getPrevious_workplace().equals("")){
				previusWorklace.setText(Global.serivceProviderList.get(0).getPrevious_workplace());
			}else{
				previusWorklace.setVisibility(View.GONE);
				priworkTxt.setVisibility(View.GONE);
			}
			 
			cancelationRadio.setText(Global.serivceProviderList.get(0).getCanceling_policy());
			acceptanceRadio.setText(Global.serivceProviderList.get(0).getAcceptance());
			// Names decide whether the certificate row is shown; statuses and URLs are passed with
			// them to the adapter.
			ArrayList<String> certiNameList = new ArrayList<String>();
			certiNameList.addAll(Global.serivceProviderList.get(0).getCertificate());
			ArrayList<String> certiStatuList=new ArrayList<String>();
			certiStatuList.addAll(Global.serivceProviderList.get(0).getCewrtificatestatus());
			if (certiNameList.size()!=0) {
				CirtificateAdapter adapter2 = new CirtificateAdapter(getApplicationContext(), certiNameList, certiStatuList,Global.serivceProviderList.get(0).getCertificate_url(),ProviderDetailActivity.this);
				certificateList.setAdapter(adapter2);
			}
			else{
				certificateTxt.setVisibility(View.GONE);
				certificateList.setVisibility(View.GONE);
			}
			ArrayList<String> workName = new ArrayList<String>();
			ArrayList<String> workTypeList = new ArrayList<String>();
			workName.addAll(Global.serivceProviderList.get(0).getWork_Performed());
			workTypeList.addAll(Global.serivceProviderList.get(0).getImage_type());
			// In the PROVIDER_DETAIL_FLAGE case the row was already hidden above, and this branch
			// only sets its adapter.
			if (workName.size()!=0) {
				PerformImageAdapter performimageadapter = new PerformImageAdapter(getApplicationContext(), workName, Global.serivceProviderList.get(0).getWorkImage_url(), workTypeList,ProviderDetailActivity.this);
				photoslist.setAdapter(performimageadapter);
			}else{
				workImageTxt.setVisibility(View.GONE);
				photoslist.setVisibility(View.GONE);
			}
			// An image failure is printed and leaves the rest of the page filled.
			try {
				Picasso.with(getApplicationContext()).load(Global.serivceProviderList.get(0).getUser_image())
				.placeholder(R.drawable.user).resize(250, 250).centerCrop()
				.into(profileImage);
			} catch (Exception e) {
					e.printStackTrace();
			}
		}catch(Exception e){
				
		}
	}
	/**
	 * Sends request action 29 through WebserviceHelper with this activity as the receiver; execute
	 * starts it, and the reply arrives in requestFinished.
	 */
	public void cancelOrderSerivice() {
		WebserviceHelper helper = new WebserviceHelper(receiver,
				ProviderDetailActivity.this);
		helper.setAction(29);
		helper.execute();

	}
	/**
	 * Sends request action 25 the same way. requestFinished calls it after a "001" reply, so its
	 * own reply also comes back to requestFinished.
	 */
	public void callSerivice() {
		WebserviceHelper helper = new WebserviceHelper(receiver,
				ProviderDetailActivity.this);
		helper.setAction(25);
		helper.execute();

	}
	/**
	 * Attaches the click handlers. It needs the view fields set by init, and all six handlers are
	 * attached in every mode, including those for hidden buttons.
	 */
	public void clickListener() {

		Cancel_orderlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only the request; what happens next depends on the reply code handled in
				// requestFinished.
				cancelOrderSerivice();
            
			}
		});
		Write_reviewlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
					Intent intent = new Intent(ProviderDetailActivity.this,ReviewActivity.class);
					// Both extras are passed as strings, the same form in which init reads its own
					// "position" and "flage" extras with getString.
					intent.putExtra("position", "0");
					intent.putExtra("flage", "3");
					startActivity(intent);
			}
		});
		seemorelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProviderDetailActivity.this,ReviewListActivity.class);
				// Prefixing with "" turns the name and the user id into strings; a null value
				// becomes the text "null".
				intent.putExtra("name", ""+Global.serivceProviderList.get(0).getFull_name());
				intent.putExtra("provider_id", ""+Global.serivceProviderList.get(0).getUserid());
				startActivity(intent);
			}
		});
		chatLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat partner is passed through static Constant fields rather than intent
				// extras, so both must be set before startActivity.
				Constant.CHATWITHUSERNAME =Global.serivceProviderList.get(0).getEmail();
				Constant.FIRST_NAME = Global.serivceProviderList.get(0).getFull_name();
				Intent intent=new Intent(ProviderDetailActivity.this, ChatActivity.class);
				startActivity(intent);
			}
		});
		
  backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Closes this screen and returns to the one below it on the back stack.
				finish();
			}
		});
  booklayout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(ProviderDetailActivity.this,CustomerBookingActivity.class);
			// The user id comes from Global.providerServiceList, not from serivceProviderList,
			// which supplies everything else on this page.
			intent.putExtra("user_id", ""+Global.providerServiceList.get(0).getUserid());
			startActivity(intent);
		}
	});
	}

	@Override
	public void requestFinished(String[] result) throws Exception {
		if (result[0].equals("001")) {
			callSerivice();
		}
		else if (result[0].equals("01") || result[0].equals("00")) {
			// CustomerCalenderBooking shows the refreshed orders when it restarts ("00": none left).
			finish();
		}

	}
}
