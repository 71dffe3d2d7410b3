/*
 * Lets the user review each entry of the static Global.selectService list as a row with its name,
 * a price field and a checkbox, writing edits straight back into the entries. Typing in the price
 * field stores the whole current text as the entry's price. Toggling the checkbox stores "1" or
 * "0" as its check flag. No result is collected here; the edits live only in the entries of
 * Global.selectService.
 */
package com.eldenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.eldenex.R;
import com.eldenex.util.Global;
import com.eldenex.util.RequestReceiver;

import java.util.ArrayList;

public class ServiceOfferAdapter extends BaseAdapter {
LayoutInflater layoutInflater;
Context context;
Activity activity;
RequestReceiver receiver;
ArrayList<String> cardlist;


/**
 * Only the context and activity are kept; no receiver is given and no web request is made from
 * this adapter.
 */
public ServiceOfferAdapter(Context context,
              Activity activity) {
        this.context = context;
        this.activity=activity;

        }



// Every row has its own view type, so rows are never recycled into another position; an empty
// list still needs one type.
@Override
public int getViewTypeCount() {
return Math.max(1, getCount());
}

@Override
public int getCount() {
return Global.selectService.size();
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
return position;
}



@Override
public View getView(final int position, View convertView, ViewGroup parent) {
        layoutInflater = LayoutInflater.from(context);
        ViewHolder holder = null;

        if (convertView == null) {
        convertView = layoutInflater.inflate(R.layout.service_update_list, null);
        holder = new ViewHolder();
        holder.serviceNameTxt=(TextView) convertView.findViewById(R.id.serviceNameTxt);
        holder.priceEditView=(EditText) convertView.findViewById(R.id.priceEditView);
        holder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
        holder.ServiceType=(TextView)convertView.findViewById(R.id.ServiceType);

        convertView.setTag(holder);
        // An entry is marked checked when its row is first shown; a later bind of the same row
        // keeps what the user chose with the checkbox since.
        Global.selectService.get(position).setServiceCheck("1");

        } else {
        holder = (ViewHolder) convertView.getTag();
        }

        holder.serviceNameTxt.setText(Global.selectService.get(position).getServiceName());



        // afterTextChanged saves the full text after each edit, so typing "12" saves "1" and then
        // "12"; the price is kept as text, and an empty field saves "".
        holder.priceEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Global.selectService.get(position).setServicePrice(s.toString());

            }
        });

        // The flag is stored as text, "1" for checked and "0" for unchecked, on the entry at this
        // bind's position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    Global.selectService.get(position).setServiceCheck("1");
                }else{
                    Global.selectService.get(position).setServiceCheck("0");
                }


            }
        });

        // When the type label's text equals "Fixed", the entry is set checked on every bind, so it
        // reads "1" again even if the user cleared the box before the row was bound again; any
        // exception here is ignored.
        try{
            if(holder.ServiceType.getText().equals("Fixed")){
                Global.selectService.get(position).setServiceCheck("1");}

        }catch (Exception e){

        }

return convertView;
}

private class ViewHolder {
    TextView serviceNameTxt,ServiceType;
    EditText priceEditView;
    CheckBox checkBox;

}

}
