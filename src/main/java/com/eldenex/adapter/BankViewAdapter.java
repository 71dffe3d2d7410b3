/*
 * Binds Global.banklist to list rows, one per entry, showing the bank name and the account number
 * masked to its last four characters. getCount reads the shared list's size on each call, so the
 * rows follow whatever Global.banklist holds when the list redraws. getView reuses a recycled
 * row's ViewHolder instead of looking the text views up again.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;

import java.util.ArrayList;

public class BankViewAdapter extends BaseAdapter {

	Context context;

	LayoutInflater layoutInflater;

	Activity activity;

	RequestReceiver receiver;

	ArrayList<String> cardlist;

	

	/**
	 * Only the context is kept, and getView takes a LayoutInflater from it on each call.
	 */
	public BankViewAdapter(Context context) {
		super();
		this.context = context;
		

	}

	/**
	 * Holds the two text views found once per inflated row; it is stored as the row's tag.
	 */
	private class ViewHolder {
		
		TextView bankNameTxt, accountTxt;
		

	}

	@Override
	public int getCount() {
		return Global.banklist.size();
	}

	@Override
	public Object getItem(int position) {

		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		layoutInflater = LayoutInflater.from(context);
		BankViewAdapter.ViewHolder holder = null;

		// A null convertView means no row is free for reuse, so a new one is inflated without a
		// parent and tagged with its holder. The else branch reads that holder back.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.bankinfilater, null);
			holder = new BankViewAdapter.ViewHolder();
			
			holder.accountTxt = (TextView) convertView.findViewById(R.id.accountTxt);
			
			holder.bankNameTxt = (TextView) convertView
					.findViewById(R.id.bankNameTxt);
			

			convertView.setTag(holder);

		} else {
			holder = (BankViewAdapter.ViewHolder) convertView.getTag();
		}

		
		
		
		
		
	        	// getLastFour keeps four characters: "1234567890" shows as
	        	// "XXXXXXXXX7890". Strings of four characters or fewer are shown whole after the
	        	// mask.
	        	holder.accountTxt.setText("XXXXXXXXX"+getLastFour(Global.banklist.get(position).getAccountNumber().toString()));
	        	// The bank name is shown as it is, with no mask.
	        	holder.bankNameTxt.setText(Global.banklist.get(position).getBankName().toString());

	        

		return convertView;

	}
	
	 // Returns the last four characters, or the whole string if it is shorter
	 public String getLastFour(String str) {
			// str must not be null. A string of exactly four characters, such as "7890", takes the
			// else branch and comes back unchanged.
			if (str.length() > 4) {
			    return str.substring(str.length()-4);
			} else {
			    return str;
			}
		    }
	
}
