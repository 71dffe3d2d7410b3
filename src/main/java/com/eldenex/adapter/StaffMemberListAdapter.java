/*
 * Shows one row per entry in the static Global.memberList, with the member's name, mobile number,
 * email, address and photo. Each row's remove area opens a confirmation dialog. Its okay button
 * stores the member's customer id in Constant.CUSTOME_ID, closes the dialog and starts web action
 * 48 through WebserviceHelper with the receiver and activity given to the constructor. The
 * constructor also copies the logged-in user id from shared preferences into Constant.USER_ID.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

public class StaffMemberListAdapter extends BaseAdapter {
SharedPreferences sharedPreferences;
LayoutInflater layoutInflater;
        Context context;
        Activity activity;
        RequestReceiver receiver;

public StaffMemberListAdapter(Context context, RequestReceiver receiver,
              Activity activity) {
        this.context = context;
        this.activity=activity;
        this.receiver=receiver;
        sharedPreferences = context.getSharedPreferences("loginstatus", Context.MODE_PRIVATE);


        // A missing "user_id" key stores the empty string; constructing this adapter overwrites
        // whatever Constant.USER_ID held.
        Constant.USER_ID=sharedPreferences.getString("user_id","");
        }



// No row view is recycled (IGNORE_ITEM_VIEW_TYPE), so rows are never reused for another position.
@Override
public int getViewTypeCount() {
        return 1;
        }

@Override
public int getCount() {
        // Read from the global list on each call, so additions or removals made elsewhere show on
        // the next layout pass.
        return Global.memberList.size();
        }

@Override
public Object getItem(int arg0) {
        return 0;
        }

@Override
public long getItemId(int arg0) {
        return 0;
        }

@Override
public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
        }



@Override
public View getView(final int position, View convertView, ViewGroup parent) {
        layoutInflater = LayoutInflater.from(context);
        ViewHolder holder = null;

        if (convertView == null) {
        holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.member_list, null);
        holder.nameTxtView=(TextView) convertView.findViewById(R.id.nameTxtView);
        holder.aboutMember=(TextView) convertView.findViewById(R.id.aboutMember);
                holder.emailMember=(TextView) convertView.findViewById(R.id.emailMember);
        holder.addressTxtView=(TextView) convertView.findViewById(R.id.addressTxtView);
        holder.uesrRating=(RatingBar) convertView.findViewById(R.id.uesrRating);
        holder.profileImage=(ImageView) convertView.findViewById(R.id.profileImage);
        holder.removeLayput=(LinearLayout) convertView.findViewById(R.id.removeLayput);


        convertView.setTag(holder);

        } else {
        holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTxtView.setText(Global.memberList.get(position).getFull_name());
        // substring(3) drops the first three characters, so "0001234567" is shown as "Mobile :
        // 1234567"; a value shorter than three characters makes substring throw
        // StringIndexOutOfBoundsException.
        holder.aboutMember.setText("Mobile : "+Global.memberList.get(position).getMobileNumber().substring(3));
        holder.emailMember.setText("Email : "+Global.memberList.get(position).getCustomerEmail());
                holder.addressTxtView.setText(Global.memberList.get(position).getAddress());
        // Loads the photo at 250 by 250 pixels, centre-cropped, with the user drawable as
        // placeholder; any exception while starting the load is dropped silently.
        try{
        Picasso.with(context).load(Global.memberList.get(position).getUser_image().toString())
        .resize(250, 250)
        .centerCrop()
        .placeholder(R.drawable.user)
        .into(holder.profileImage);
        }catch (Exception e){

        }



        // The listener keeps this bind's position and reads Global.memberList when okay is tapped,
        // so the id sent is that of the entry at that index at tap time.
        holder.removeLayput.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, which is why the window feature
        // is set first.
        dialog.setContentView(R.layout.service_delete_alert_dialog);
        dialog.show();


        TextView massageTxt=(TextView) dialog.findViewById(R.id.massageTxt);
        massageTxt.setText(context.getResources().getString(R.string.delete_meber));
        LinearLayout OkayLayout=(LinearLayout) dialog.findViewById(R.id.OkayLayout);
        LinearLayout   cancelLayout=(LinearLayout) dialog.findViewById(R.id.cancelLayout);
                        OkayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        // The id is stored before deleteMember runs, because the helper built
                        // there is given only the receiver, the activity and action 48.
                        Constant.CUSTOME_ID=Global.memberList.get(position).getCustomer_id();
                        dialog.dismiss();
                        deleteMember();

                        }
                        });

                cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                dialog.dismiss();
                }
                });
                }
        });

        return convertView;
        }

        class ViewHolder {
        TextView nameTxtView,aboutMember,addressTxtView,emailMember;
        RatingBar uesrRating;
        LinearLayout removeLayput;
        ImageView profileImage;

        }



        /**
         * Builds a new helper for each removal, with action 48.
         */
        public void deleteMember(){
        WebserviceHelper helper = new WebserviceHelper(receiver, activity);
        helper.setAction(48);
        helper.execute();
        }





        }
