/*
 * Fills a list with one row per ServiceListDTO from the list handed to the constructor. Each row
 * shows the provider's name, company name or user type, rating, booking type, first service
 * subcategory and photo. Each row has three tap targets. The map icon starts
 * ShowProviderOnMapActivity with the provider's live location, and the book area starts
 * CustomerBookingActivity with the provider id. The row itself stores the provider's details in
 * static Constant fields and then starts web action 19 through a WebserviceHelper built from the
 * RequestReceiver and Activity given to the constructor.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.activities.CustomerBookingActivity;
import com.eldenex.activities.ShowProviderOnMapActivity;
import com.eldenex.dto.ServiceListDTO;
import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.WebserviceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ServicProviderListAdapter extends BaseAdapter {
String status;
LayoutInflater layoutInflater;
Context context;
Activity activity;
/**
 * Handed to every WebserviceHelper that callSerivice creates.
 */
RequestReceiver receiver;
/**
 * The constructor replaces this with the caller's list itself, so the adapter reads that list in
 * place and sees any change to it on the next getCount or getView.
 */
ArrayList<ServiceListDTO> ProviderList = new ArrayList<ServiceListDTO>();








public ServicProviderListAdapter(Context context, ArrayList<ServiceListDTO> list, RequestReceiver receiver,
              Activity activity) {
this.context = context;
this.activity=activity;
this.receiver=receiver;
this.ProviderList=list;
        }

// No row view is recycled (IGNORE_ITEM_VIEW_TYPE), so rows are never reused for another position.
@Override
public int getViewTypeCount() {
return 1;
}

@Override
public int getCount() {
return ProviderList.size();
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

        // A row is inflated only when the ListView passes no old view; the ViewHolder keeps the
        // child views in the row's tag so a later bind skips findViewById.
        if (convertView == null) {
        holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.service_provider_list_infilater, null);
        holder.mapviewImage=(ImageView) convertView.findViewById(R.id.mapviewImage);
        holder.bookLayout=(LinearLayout) convertView.findViewById(R.id.bookLayout);
        holder.userNameTxt=(TextView)convertView.findViewById(R.id.userNameTxt);
        holder.userTypsTxt=(TextView)convertView.findViewById(R.id.userTypsTxt);
        holder.serviceTypeTxt=(TextView)convertView.findViewById(R.id.serviceTypeTxt);
        holder.bookingType=(TextView)convertView.findViewById(R.id.bookingType);
        holder.profileImage=(ImageView)convertView.findViewById(R.id.profileImage);
        holder.ratingBar=(RatingBar) convertView.findViewById(R.id.ratingBar);




        convertView.setTag(holder);

        } else {
        holder = (ViewHolder) convertView.getTag();
        }

        holder.userNameTxt.setText(ProviderList.get(position).getName());

            // An empty company name falls back to the user type, so only providers with a company
            // name show it here.
            if(!ProviderList.get(position).getCompanyName().equals("")){
                holder.userTypsTxt.setText(ProviderList.get(position).getCompanyName());
            }else{
                holder.userTypsTxt.setText(ProviderList.get(position).getUser_type());
            }

            // A rating string that Float.parseFloat rejects, such as "" or "4,5", is caught and
            // logged, leaving the bar at the rating it already had.
            try{
                holder.ratingBar.setRating(Float.parseFloat(ProviderList.get(position).getRating()));
            }catch (Exception e){
                e.printStackTrace();
            }


        // The comparison ignores case, so "pre-approval" or "PRE-APPROVAL" also blanks the label;
        // any other acceptance value is shown as it is.
        if(!ProviderList.get(position).getAcceptance().equalsIgnoreCase("Pre-approval")){
            holder.bookingType.setText(ProviderList.get(position).getAcceptance());
        }else{
            holder.bookingType.setText("");
        }
            // Shows the first entry of the service list; if reading it throws, for example because
            // that list is empty, the first entry of the other service list is used instead.
            try{
                holder.serviceTypeTxt.setText(ProviderList.get(position).getServiceList().get(0).getSubcategory());
           }catch (Exception e){
                holder.serviceTypeTxt.setText(ProviderList.get(position).getAnotherserviceList().get(0).getSubcategory());
               e.printStackTrace();
           }

    // Picasso scales the photo to 250 by 250 pixels, crops it to the centre and shows the user
    // drawable until it loads; an exception while building the request, such as toString on a null
    // image value, is caught so the row still binds.
    try {
        Picasso.with(context).load(ProviderList.get(position).getUser_image().toString())
                .resize(250, 250)
                .centerCrop()
                .placeholder(R.drawable.user)
                .into(holder.profileImage);
    }catch (Exception e){
        e.printStackTrace();
    }

    // Each listener keeps the position from this bind and reads ProviderList at tap time, so if
    // the list changes between bind and tap, the entry now at that index is used.
    holder.mapviewImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                   Constant.MAPFLAGE=false;
             Intent i=new Intent(activity,ShowProviderOnMapActivity.class);
            // Prefixing "" turns each value into text, so a null coordinate is sent as the string
            // "null" rather than left out.
            i.putExtra("lat",""+ProviderList.get(position).getLiveLat());
            i.putExtra("lng",""+ProviderList.get(position).getLiveLng());
            i.putExtra("address",""+ProviderList.get(position).getLiveAddress());
            i.putExtra("name",""+ProviderList.get(position).getName());
          activity.startActivity(i);

        }
    });


    holder.bookLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent i=new Intent(activity,CustomerBookingActivity.class);

                i.putExtra("provider_id",""+ProviderList.get(position).getUserid());

            activity.startActivity(i);

        }
    });



    convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // All shared values are set before callSerivice runs, because the helper it builds is
            // given only the receiver, the activity and the action number.
            Constant.POSITION=String.valueOf(position);
            Log.e("Constant.POSITION ", "" + Constant.POSITION);
            Constant.PROVIDER_ID=ProviderList.get(position).getUserid();
            Log.e("p_id",""+Constant.PROVIDER_ID);
            Constant.PROVIDER_DETAIL_FLAGE=true;
            Constant.COMPANY_NAME= ProviderList.get(position).getCompanyName();
                callSerivice();

        }
    });




return convertView;
}

        class ViewHolder {
                TextView userNameTxt,userTypsTxt,bookingType,serviceTypeTxt;
                ImageView profileImage,mapviewImage;
                RatingBar ratingBar;
                LinearLayout bookLayout;



        }

private class ListFilter {
        }

/**
 * Builds a new helper on each call, so no helper object is shared between taps.
 */
public void callSerivice(){
        WebserviceHelper helper = new WebserviceHelper(receiver, activity);
        helper.setAction(19);
        helper.execute();
}



}
