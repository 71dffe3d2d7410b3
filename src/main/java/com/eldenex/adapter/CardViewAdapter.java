/*
 * Shows each entry of Global.cardnumverlist as one row holding the card number, masked to its last
 * four characters behind nine X characters. Rows are recycled through a ViewHolder tag, and
 * getCount reads the shared list on each call, so the rows track that list's current contents.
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

public class CardViewAdapter extends BaseAdapter {

	Context context;

	LayoutInflater layoutInflater;

	Activity activity;

	RequestReceiver receiver;

	ArrayList<String> cardlist;

	

	public CardViewAdapter(Context context) {
		super();
		this.context = context;
		

	}

	private class ViewHolder {
		
		TextView carnNumberTxt;
		

	}

	@Override
	public int getCount() {
		return Global.cardnumverlist.size();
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
		CardViewAdapter.ViewHolder holder = null;

		// A new row is inflated only when none is offered for reuse. A recycled row brings its
		// holder back through getTag.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.cardinflater, null);
			holder = new CardViewAdapter.ViewHolder();
			
			holder.carnNumberTxt = (TextView) convertView.findViewById(R.id.carnNumberTxt);
			

			convertView.setTag(holder);

		} else {
			holder = (CardViewAdapter.ViewHolder) convertView.getTag();
		}

		
		
		
		
		
	        	// Each element must be non-null because toString is called on it. For example,
	        	// "4111222233334444" becomes "XXXXXXXXX4444".
	        	holder.carnNumberTxt.setText("XXXXXXXXX"+getLastFour(Global.cardnumverlist.get(position).toString()));
	       

	        

		return convertView;

	}
	
	 // Returns the last four characters, or the whole string if it is shorter
	 public String getLastFour(String str) {
			// str must not be null. A string of exactly four characters, such as "1234", falls to
			// the else branch and is returned unchanged.
			if (str.length() > 4) {
			    return str.substring(str.length()-4);
			} else {
			    return str;
			}
		    }
	
}
