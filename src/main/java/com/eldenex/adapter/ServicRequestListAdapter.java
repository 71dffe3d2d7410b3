/*
 * Shows one row per entry in the static Global.reqestServiceList, with the customer's name, order
 * date and time, address, rating, first service subcategory and photo. Tapping a row starts
 * ServiceDetailActivity with the row index. The chat area stores the customer's email and name in
 * Constant and starts ChatActivity. The accept and reject areas each open a confirmation dialog;
 * its okay button stores the customer id, order id and a status of "1" or "2" in Constant, then
 * starts web action 23. The constructor also copies the logged-in user id from shared preferences
 * into Constant.USER_ID.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.eldenex.activities.ChatActivity;
import com.eldenex.activities.ServiceDetailActivity;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

public class ServicRequestListAdapter extends BaseAdapter {
SharedPreferences sharedPreferences;
LayoutInflater layoutInflater;
Context context;
Activity activity;
RequestReceiver receiver;

public ServicRequestListAdapter(Context context, RequestReceiver receiver,
              Activity activity) {
this.context = context;
this.activity=activity;
this.receiver=receiver;
        // Reads the "loginstatus" preferences in private mode; a missing "user_id" key stores the
        // empty string. This runs on every construction, overwriting whatever Constant.USER_ID
        // held before.
        sharedPreferences = context.getSharedPreferences("loginstatus", Context.MODE_PRIVATE);


        Constant.USER_ID=sharedPreferences.getString("user_id","");
        }



// No row view is recycled (IGNORE_ITEM_VIEW_TYPE), so rows are never reused for another position.
@Override
public int getViewTypeCount() {
return 1;
}

@Override
public int getCount() {
// The count is read from the global list on each call, so the adapter keeps no copy of its own and
// follows any change made to that list elsewhere.
return Global.reqestServiceList.size();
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

        // A row is inflated only when no old view is passed; later binds take the child views from
        // the ViewHolder stored in the row's tag.
        if (convertView == null) {
        holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.request_list, null);
        holder.nameTxtView=(TextView) convertView.findViewById(R.id.nameTxtView);
        holder.dateTimeTxt=(TextView) convertView.findViewById(R.id.dateTimeTxt);
        holder.serviceTxtView=(TextView) convertView.findViewById(R.id.serviceTxtView);
        holder.locationTxtView=(TextView) convertView.findViewById(R.id.locationTxtView);
        holder.uesrRating=(RatingBar) convertView.findViewById(R.id.uesrRating);
        holder.acceptLayput=(LinearLayout) convertView.findViewById(R.id.acceptLayput);
        holder.rejectLayput=(LinearLayout) convertView.findViewById(R.id.rejectLayput);
        holder.chatLayout=(LinearLayout) convertView.findViewById(R.id.chatLayout);
        holder.profileImage=(ImageView) convertView.findViewById(R.id.profileImage);

        convertView.setTag(holder);

        } else {
        holder = (ViewHolder) convertView.getTag();
        }

        // An entry with no first service, or whose service list cannot be read, keeps the service
        // text from the layout, and the rest of the row still binds.
        try {
            holder.serviceTxtView.setText(Global.reqestServiceList.get(position).getServiceList().get(0).getSubcategory());
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.nameTxtView.setText(Global.reqestServiceList.get(position).getFull_name());
        // Date and time are joined with a single space into one string.
        holder.dateTimeTxt.setText(Global.reqestServiceList.get(position).getOrder_date()+" "+Global.reqestServiceList.get(position).getOrder_time());
        holder.locationTxtView.setText(Global.reqestServiceList.get(position).getAddress());
        // A rating that cannot be parsed leaves the bar empty instead of stopping this row from binding.
        try {
            holder.uesrRating.setRating(Float.parseFloat(Global.reqestServiceList.get(position).getRating()));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Any exception while starting the photo load is dropped without logging, so a row with a
        // null image value keeps the image from the layout.
        try {
            Picasso.with(context).load(Global.reqestServiceList.get(position).getUser_image().toString())
                    .resize(250, 250)
                    .centerCrop()
                    .placeholder(R.drawable.user)
                    .into(holder.profileImage);
        }catch (Exception e){

        }

    convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i=new Intent(activity,ServiceDetailActivity.class);
            // Only the index is sent, as text such as "3"; the detail screen receives no copy of
            // the entry.
            i.putExtra("position",""+position);
            Constant.SERVICE_FLAGE=true;
            activity.startActivity(i);
        }
    });

        holder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chat target and display name go through static fields and are set before
                // startActivity, since this Intent carries no extras.
                Constant.CHATWITHUSERNAME=Global.reqestServiceList.get(position).getCustomerEmail();
                Constant.FIRST_NAME=Global.reqestServiceList.get(position).getFull_name();
                Intent i= new Intent(activity,ChatActivity.class);
                activity.startActivity(i);

            }
        });

        holder.acceptLayput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestWindowFeature is called before setContentView because Android accepts
                // window features only before content is added.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.booked_dialog);
                dialog.show();
                TextView massageTxt=(TextView) dialog.findViewById(R.id.massageTxt);
                massageTxt.setText(context.getResources().getString(R.string.accept_request));
                LinearLayout cancelLayout=(LinearLayout) dialog.findViewById(R.id.cancelLayout);
                LinearLayout OkayLayout=(LinearLayout) dialog.findViewById(R.id.OkayLayout);
                OkayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Customer and order id are read from the entry at this position when okay
                        // is tapped, not when the dialog opened; the status is "1" here and "2" in
                        // the reject dialog, and both then run the same action 23.
                        Constant.CUSTOME_ID=Global.reqestServiceList.get(position).getCustomer_id().toString();
                        Constant.ORDER_ID=Global.reqestServiceList.get(position).getOrder_id().toString();
                        Constant.ACCEPTSTATUS="1";
                        acceptSerivice();
                    }
                });

                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            }
        });

        // Same dialog layout as accept, with the reject message; only the status stored on okay
        // differs.
        holder.rejectLayput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.booked_dialog);
                dialog.show();


                TextView massageTxt=(TextView) dialog.findViewById(R.id.massageTxt);
                massageTxt.setText(context.getResources().getString(R.string.reject_request));
                LinearLayout OkayLayout=(LinearLayout) dialog.findViewById(R.id.OkayLayout);
                LinearLayout cancelLayout=(LinearLayout) dialog.findViewById(R.id.cancelLayout);
                OkayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Constant.CUSTOME_ID=Global.reqestServiceList.get(position).getCustomer_id().toString();
                        Constant.ORDER_ID=Global.reqestServiceList.get(position).getOrder_id().toString();
                        Constant.ACCEPTSTATUS="2";
                        acceptSerivice();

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
            TextView nameTxtView,dateTimeTxt,serviceTxtView,locationTxtView;
            RatingBar uesrRating;
            LinearLayout acceptLayput,rejectLayput,chatLayout;
            ImageView profileImage;

        }


 /**
  * Starts action 19 with this adapter's receiver and activity, separately from the accept and
  * reject request.
  */
 public void callSerivice(){
        WebserviceHelper helper = new WebserviceHelper(receiver, activity);
        helper.setAction(19);
        helper.execute();
}

 /**
  * Passes only action 23 to the helper; the okay handlers leave the customer id, order id and
  * status in Constant just before this runs.
  */
 public void acceptSerivice(){
        WebserviceHelper helper = new WebserviceHelper(receiver, activity);
        helper.setAction(23);
        helper.execute();
}





}
