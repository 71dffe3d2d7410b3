/*
 * Lets the user pick a day on an expandable calendar plus a start and end time, then submit them
 * through WebserviceHelper. Selections are kept in static Constant fields (DATE, START_TIME,
 * END_TIME, STATUS, CALENDER_ID) rather than passed along. init reads status and calendar id from
 * Global.calenderTimeDtos at index pos, then starts action 35. requestFinished handles the
 * helper's result codes and, on "1", builds the list adapter. The save button checks start time,
 * end time and date in that order before starting action 36.
 */
package com.eldenex.activities;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eldenex.R;
import com.eldenex.adapter.CalenderTimeAdapter;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.Utility;
import com.eldenex.util.WebserviceHelper;

import java.util.Calendar;

import sun.bob.mcalendarview.MarkStyle;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnExpDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

public class CompanyCalender extends AppCompatActivity implements RequestReceiver{

	LinearLayout backlayout,savelayout;
	private ExpCalendarView expCalendarView;
	private TextView monthTxt,startTime,endTime,ind;
	ListView calenderlistview;
	CalenderTimeAdapter calendarTimeAdapter;
	RequestReceiver receiver;
	MarkedDates data;
	Calendar calendar;
	TimePickerDialog timePickerDialog;
	RelativeLayout parentLayout;
	/**
	 * Index into Global.calenderTimeDtos for every status and id lookup; it starts at 0.
	 */
	int pos;
	/**
	 * Indexed by zero-based month, so index 0 is JANUARY and index 11 is DECEMBER.
	 */
	String montharray[] = { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY",
			"JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTUBER", "NOVEMBER",
			"DECEMBER" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView; the bar is then hidden at once.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getSupportActionBar().hide();
		setContentView(R.layout.exp_main_activity);
		//show status bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        Window window = this.getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(Color.parseColor("#000000"));
	    }
	
		init();
		clickListener();	
		
		
		
	}
	
	public void init(){
		
		// Passed to each WebserviceHelper so its results come back to requestFinished.
		receiver=this;
			
		try{
			// Both branches assign the same value, so after the loop STATUS equals entry pos's
			// status whenever the list is non-empty. With an empty list the loop is skipped and
			// the get on the next statement throws, is caught, and CALENDER_ID keeps its old
			// value.
			for (int k = 0; k < Global.calenderTimeDtos.size(); k++) {
				if(Constant.STATUS.equals("0")){
				Constant.STATUS = Global.calenderTimeDtos.get(pos)
					.getSatus();
				Log.e("1-else if 0:",""+ Constant.STATUS);}else{
				Constant.STATUS = Global.calenderTimeDtos.get(pos)
							.getSatus();	 
				Log.e("1-else if 1:",""+ Constant.STATUS);}
			}
			
			
			Constant.CALENDER_ID = Global.calenderTimeDtos.get(pos)
					.getCalander_id();
		
		}catch(Exception e){e.printStackTrace();}
		savelayout=(LinearLayout)findViewById(R.id.savelayout);
		backlayout=(LinearLayout)findViewById(R.id.backlayout);
		ind=(TextView)findViewById(R.id.ind);
		expCalendarView = (ExpCalendarView) findViewById(R.id.calendar_exp);
		// Clears marks and the static date left by an earlier visit, so saving needs a fresh day
		// pick.
		expCalendarView.getMarkedDates().removeAdd();
		Constant.DATE = "";
		monthTxt = (TextView) findViewById(R.id.monthTxt);
		startTime=(TextView)findViewById(R.id.startTime);
		endTime=(TextView)findViewById(R.id.endTime);
		calenderlistview = (ListView) findViewById(R.id.calenderlistview);
		parentLayout=(RelativeLayout)findViewById(R.id.parentLayout);
		monthTxt.setText(""+montharray[Calendar.getInstance().get(Calendar.MONTH)]);
		// Started last, after every view is bound, because requestFinished builds the adapter into
		// calenderlistview.
		getcallSerivice();
	}
	
	
	
	private void setAdapter()
	{
		try{
			// The adapter also receives this activity as receiver; the list height is then set
			// from its children through Utility.
			calendarTimeAdapter=new CalenderTimeAdapter(CompanyCalender.this, receiver,CompanyCalender.this);
			calenderlistview.setAdapter(calendarTimeAdapter);
			Utility.setListViewHeightBasedOnChildren(calenderlistview);
			
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	public void clickListener(){
		
		savelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Checks run start time, then end time, then date, and only the first missing one
				// is reported in a Snackbar.
				if(!startTime.getText().toString().equals("")){
					if(!endTime.getText().toString().equals("")){
						if(Constant.DATE.length()!=0){
					    callSerivice();
					}else{
						Snackbar.make(parentLayout, "Select day.", Snackbar.LENGTH_SHORT).show();
					}
					}else{
						Snackbar.make(parentLayout, "Select end time.", Snackbar.LENGTH_SHORT).show();
					}
				}else{
					Snackbar.make(parentLayout, "Select start time.", Snackbar.LENGTH_SHORT).show();
				}
				
			}
		});
		
		startTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Get Current Time
				final Calendar c = Calendar.getInstance();
				// The picker opens at the current time, and the final true selects 24-hour mode.
				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);

				// Launch Time Picker Dialog
				TimePickerDialog timePickerDialog = new TimePickerDialog(CompanyCalender.this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {
								// 7:05 becomes "07:05 " with a trailing space, and the same string
								// is stored in Constant.START_TIME.
								String hoursTxt=String.format("%02d", hourOfDay);
								String minutesTxt=String.format("%02d", minute);
								Log.e("data"+hoursTxt ,""+minutesTxt);
								startTime.setText(hoursTxt+":"+minutesTxt+" ");
								Constant.START_TIME=hoursTxt+":"+minutesTxt+" ";
								Log.e("st",""+Constant.START_TIME);


							}
						}, mHour, mMinute, true);

				timePickerDialog.setTitle("SELECT TIME");
				timePickerDialog.show();
			}
		});
		
		endTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the end time shows the save button before any time is chosen.
				savelayout.setVisibility(View.VISIBLE);
				final Calendar c = Calendar.getInstance();
				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);

				// Launch Time Picker Dialog
				TimePickerDialog timePickerDialog = new TimePickerDialog(CompanyCalender.this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {
								
								String hoursTxt=String.format("%02d", hourOfDay);
								String minutesTxt=String.format("%02d", minute);
								Log.e("data"+hoursTxt ,""+minutesTxt);
								endTime.setText(hoursTxt+":"+minutesTxt+" ");
								Constant.END_TIME=hoursTxt+":"+minutesTxt+" ";
								
								
								Log.e("st",""+Constant.END_TIME);
								

							}
						}, mHour, mMinute, true);

				timePickerDialog.setTitle("SELECT TIME");
				timePickerDialog.show();
			}
		});
		
		backlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
			}
		});
		
		
//-----------------------------------------MONTHLY_FUnctionality---------------------------------------------------------------------		
		expCalendarView.setOnDateClickListener(new OnExpDateClickListener());
		
		
		expCalendarView.setOnMonthScrollListener(new OnMonthScrollListener() {

			@Override
			public void onMonthScroll(float positionOffset) {

			}

			@Override
			public void onMonthChange(int year, int month) {

				// The listener supplies a 1-based month, so month 1 maps to index 0.
				monthTxt.setText(""
						+ montharray[month - 1]);
			}
		});
		expCalendarView.setOnDateClickListener(new OnDateClickListener() {
			
			@Override
			public void onDateClick(View view, DateData date) {
				// Stored as year/MM/dd, e.g. month 3 and day 7 give the year followed by "/03/07".
				Constant.DATE=""+date.getYear()+"/"+String.format("%02d", date.getMonth())+"/"+String.format("%02d", date.getDay());
				// Previous marks are cleared first, so only the newly clicked day stays
				// highlighted.
				expCalendarView.getMarkedDates().removeAdd();
				expCalendarView.markDate(new DateData(date.getYear(),
						date.getMonth(), date.getDay())
						.setMarkStyle(new MarkStyle(
								MarkStyle.BACKGROUND, getResources().getColor(R.color.dark_blue))));
				
				
				 try{
					  // Any exception from unmarking is swallowed, so the click still completes.
					  if(date.getDay()!=0){
					expCalendarView.unMarkDate(0, 0, 0);
						 }
				  }catch(Exception e){
					   
				  }
			}
		});//-----------monthly  functionlty is edning.
		
	}
	
	public void callSerivice()
	{
		WebserviceHelper helper = new WebserviceHelper(receiver,this);
		// Action 36 submits the current selection; the result comes back through requestFinished.
		helper.setAction(36);
		helper.execute();
	}
	
	

	private void  getcallSerivice()
	{
		WebserviceHelper helper = new WebserviceHelper(receiver,this);
		helper.setAction(35);
		helper.execute();
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same slide-down exit animation as the back layout.
		overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
	}

	@Override
	public void requestFinished(String[] result) throws Exception {
		
		// On "1" the status is reloaded from entry pos and a new adapter is built. On "01" only
		// the status is reloaded. Any other code is ignored. The two inner branches do the same
		// thing whatever STATUS held before.
		if(result[0].equalsIgnoreCase("1")){
			
			 if(Constant.STATUS.equals("0")){
				 try {
					for (int k = 0; k < Global.calenderTimeDtos.size(); k++) {
						Constant.STATUS = Global.calenderTimeDtos.get(pos).getSatus();
					}
					}  
					catch(Exception e){e.printStackTrace();}
				}	 
			    
				
		 else{
			 try{
					for (int k = 0; k < Global.calenderTimeDtos.size(); k++) {
						Constant.STATUS = Global.calenderTimeDtos.get(pos).getSatus();
					}
				    }catch(Exception e){e.printStackTrace();}
				}
			setAdapter();
			// Called on the adapter just created by setAdapter, which must run first or
			// calendarTimeAdapter would be null on the first result.
			calendarTimeAdapter.notifyDataSetChanged();
		}else if(result[0].equalsIgnoreCase("01")){
			
			 if(Constant.STATUS.equals("0")){
				 try {
						Constant.STATUS = Global.calenderTimeDtos.get(pos).getSatus();
					}  
					catch(Exception e){e.printStackTrace();}
				}	 
			    
				
		 else{
			 try {
						Constant.STATUS = Global.calenderTimeDtos.get(pos).getSatus();
				    }catch(Exception e){e.printStackTrace();}
				}
		
		}
	}
}
