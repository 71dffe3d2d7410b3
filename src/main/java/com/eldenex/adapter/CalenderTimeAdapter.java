/*
 * Lists the time slots in Global.calenderTimeDtos, each with a start time, end time, date and an
 * availability switch that is on when the slot's status is "1". Toggling a switch writes the new
 * status ("1" or "0") and the slot's calendar id into Constant.STATUS and Constant.CALENDER_ID. It
 * then starts WebserviceHelper action 37 with the receiver and activity given to the constructor.
 * Each row's switch state is set before its listener is attached, so binding a row starts no
 * request.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;

public class CalenderTimeAdapter extends BaseAdapter {

	Context context;

	LayoutInflater layoutInflater;
	Activity activity;
	RequestReceiver receiver;
	

	/**
	 * receiver and activity are only passed on to WebserviceHelper in updateservice.
	 */
	public CalenderTimeAdapter(Context _context, RequestReceiver receiver,
			Activity _activity) {
		super();
		this.context = _context;
		this.activity = _activity;
		this.receiver = receiver;
		
	}

	@Override
	public int getCount() {
		return Global.calenderTimeDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}
	/**
	 * Keeps the row's views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView starttime,endtime,date;
		Switch available;
		
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	  @Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			

	    // rowView is the view returned, either newly inflated or the recycled convertView.
	    View rowView=null;
	   final ViewHolder holder;
	    layoutInflater = LayoutInflater.from(context);
	    if (convertView == null) {
	    	
	    	holder = new ViewHolder();
	        rowView = layoutInflater.inflate(R.layout.calender_items, null);
	       
	        holder.starttime = (TextView) rowView.findViewById(R.id.starttimetxt);
	        holder.endtime = (TextView) rowView.findViewById(R.id.endtimetxt);
	        holder.date = (TextView) rowView.findViewById(R.id.datetxt);
	        holder.available = (Switch) rowView.findViewById(R.id.timeSwitchBtn);
	        // The checked state is set here when the row is first inflated, and below when the row
	        // is recycled. On inflating, Constant.STATUS is overwritten with this row's status
	        // either way.
	        if(Global.calenderTimeDtos.get(position).getSatus().equals("1")){
	        	 holder.available.setChecked(true);
	        	 Constant.STATUS = Global.calenderTimeDtos.get(position).getSatus();  
	        }else{
	        	 holder.available.setChecked(false);
	        	 Constant.STATUS = Global.calenderTimeDtos.get(position).getSatus();
	        }
	        rowView.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	        rowView = convertView;
	        // The old row's listener goes first, so setting this row's state sends no update.
	        holder.available.setOnCheckedChangeListener(null);
	        holder.available.setChecked(Global.calenderTimeDtos.get(position).getSatus().equals("1"));
	    }
	  
	  
	    // Any exception while filling the texts or attaching the listener is printed, and the row
	    // is still returned.
	    try {
	    	
	    	holder.starttime.setText(Global.calenderTimeDtos
					.get(position).getStarttime());

			holder.endtime.setText(Global.calenderTimeDtos
					.get(position).getEndtime());
			holder.date.setText(Global.calenderTimeDtos
					.get(position).getDate());

			Log.e("adapter...starttime", ""+holder.starttime);

	       // Each bind sets a new listener that captures this position, so the id it records
	       // always belongs to the slot now shown.
	       holder.available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches record the state and this slot's calendar id before calling
				// updateservice. For example, switching a slot off sets STATUS to "0" and then
				// sends the update.
				if(isChecked){
					 holder.available.setChecked(true);
					 Constant.STATUS = "1";
					 Constant.CALENDER_ID = Global.calenderTimeDtos.get(position).getCalander_id();
					  Log.e("myswitch if", ""+Constant.STATUS);
					  updateservice();
				    }
				    else
				    {
				    	holder.available.setChecked(false);
				    	Constant.STATUS = "0";
				    	Constant.CALENDER_ID = Global.calenderTimeDtos.get(position).getCalander_id();
				    	Log.e("myswitch else", ""+Constant.STATUS);
				    	updateservice();
				    }               

				
			}
		});
	    	
	    	} catch (Exception e) {
	    		e.printStackTrace();
			}

	    

		return rowView;
	}

	/**
	 * Each call builds a new WebserviceHelper and runs action 37. The listener sets
	 * Constant.STATUS and Constant.CALENDER_ID just before each call.
	 */
	private void updateservice() {
		WebserviceHelper helper = new WebserviceHelper(receiver, activity);
		helper.setAction(37);
		helper.execute();
	}

}
