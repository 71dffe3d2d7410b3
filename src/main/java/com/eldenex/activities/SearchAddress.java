/*
 * A blank entry is refused with a snackbar before any lookup; otherwise the trimmed text goes to
 * the Geocoder, which is asked for at most one match. The match fills the shared Constant fields
 * and the map screen's static address field, then this screen closes with the slide-down exit. Any
 * exception in the lookup, from an I/O error to an empty result, ends in the "Address not found"
 * snackbar.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldenex.R;
import com.eldenex.util.Constant;

import java.util.List;
import java.util.Locale;

/**
 * Finds a typed address with the Geocoder and hands it back to GoogleMapActivity, whose map then
 * centres on Constant.LATITUDE/LONGITUDE and keeps the text (Constant.ADDRESS_FLAG).
 */
public class SearchAddress extends Activity {
    EditText searchEdit;
    LinearLayout backlayout, searchLayout, parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_address);
        // setStatusBarColor exists only from API 21, so older versions keep their own status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    public void init() {
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEdit.getText().toString().trim().equals("")) {
                    Snackbar.make(parentLayout, "Please enter address", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                try {
                    List<Address> addresses = new Geocoder(SearchAddress.this, Locale.getDefault())
                            .getFromLocationName(searchEdit.getText().toString().trim(), 1);
                    // An empty result makes get(0) throw, which the catch reports the same way as
                    // a failed lookup.
                    Address address = addresses.get(0);
                    // getMaxAddressLineIndex is -1 when the match has no address lines, so the
                    // typed text is kept as the address instead.
                    Constant.ADDRESS = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : searchEdit.getText().toString().trim();
                    // Coordinates are kept as text, so a latitude of 59.33 is stored as "59.33".
                    Constant.LATITUDE = "" + address.getLatitude();
                    Constant.LONGITUDE = "" + address.getLongitude();
                    // All values are in place before finish, so the screen returned to reads a
                    // complete set.
                    Constant.ADDRESS_FLAG = true;
                    GoogleMapActivity.addressEdit.setText(Constant.ADDRESS);
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
                } catch (Exception e) {
                    Snackbar.make(parentLayout, "Address not found", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called directly instead of super, and the custom exit transition follows it.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
