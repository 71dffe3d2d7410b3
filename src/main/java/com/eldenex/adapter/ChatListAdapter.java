/*
 * Shows chat contacts from the ChatDTO list given to the constructor. Each row holds the full
 * name, the email in the message text view and a profile picture loaded with Picasso. Tapping a
 * row copies that contact's email and name into Constant.CHATWITHUSERNAME and Constant.FIRST_NAME
 * before starting ChatActivity, so those shared fields hold the chosen partner when the chat
 * screen starts.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.activities.ChatActivity;
import com.eldenex.dto.ChatDTO;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	Activity activity;
	RequestReceiver receiver;
	ArrayList<ChatDTO> chatlist;
	
	/**
	 * The list is kept by reference, so the caller's later changes show once notifyDataSetChanged
	 * is called.
	 */
	public ChatListAdapter(Context _context, ArrayList<ChatDTO> chatlist,Activity _activity ) {
		super();
		context = _context;
		this.chatlist = chatlist;
		activity = _activity;
	}

	@Override
	public int getViewTypeCount() {
	    // getItemViewType tells the list to recycle no row, so rows are never reused across
	    // positions, whatever the list's size.
	    return 1;
	}

	@Override
	public int getCount() {
		return chatlist.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	class ViewHolder{
		TextView nameTxt,massageTxt,time_Txt;
		ImageView profileImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		layoutInflater = LayoutInflater.from(context);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.chat_infilater_list, null);
			holder.nameTxt=(TextView)convertView.findViewById(R.id.nameTxt);
			holder.massageTxt=(TextView)convertView.findViewById(R.id.massageTxt);
			holder.time_Txt=(TextView)convertView.findViewById(R.id.time_Txt);
			holder.profileImage=(ImageView)convertView.findViewById(R.id.profileImage);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTxt.setText(chatlist.get(position).getFullName().toString());
		// The contact's email, not a message, fills massageTxt.
		holder.massageTxt.setText(chatlist.get(position).getEmail().toString());
		// Any failure here is swallowed, including toString on a null image URL, and the row is
		// then left without a picture.
		try{
			Picasso.with(context)
					.load(chatlist.get(position).getUserImage().toString())
					.placeholder(R.drawable.user)
					.into(holder.profileImage);
		}catch(Exception e){
			
		}
		
		// A new listener is set on each bind and captures this position, so the tap always opens
		// the contact shown in this row.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(activity,ChatActivity.class);
				Constant.CHATWITHUSERNAME = chatlist.get(position).getEmail().toString();
				Constant.FIRST_NAME = chatlist.get(position).getFullName().toString();
				activity.startActivity(in);
			}
		});
				 
	return convertView;

	}
	 @Override
     public int getItemViewType(int position) {
         
         // Because rows are kept out of the recycler, each getView call gets a null convertView
         // and inflates a fresh row with its own holder.
         return IGNORE_ITEM_VIEW_TYPE;
     }



}
