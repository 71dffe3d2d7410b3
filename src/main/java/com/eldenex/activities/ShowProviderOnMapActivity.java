/*
 * init finds the map fragment and asks for the map asynchronously; markers are placed only in
 * onMapReady, after mMap is set, so addMarker is not reached before the map exists. The static
 * Constant.MAPFLAGE chooses the marker source and is cleared again on back, so a later
 * single-provider visit is not taken for list mode. Each marker also moves the camera, so after a
 * list the view rests on the last provider whose position parsed.
 */
package com.eldenex.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;

/**
 * One marker from the extras lat, lng, address, name (a provider row's map icon), or, with
 * Constant.MAPFLAGE, one marker per provider of Global.providerServiceList (the list's map button,
 * which closed the list: back reopens it).
 */
public class ShowProviderOnMapActivity extends FragmentActivity implements OnMapReadyCallback {
    LinearLayout backlayout;
    GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_provider_map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    public void init() {
        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        // The fragment must sit in show_provider_map under R.id.map; this activity is the callback
        // because it implements OnMapReadyCallback.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Markers come from Global.providerServiceList as it stands at this moment; entries added
        // later get none.
        if (Constant.MAPFLAGE) {
            for (int i = 0; i < Global.providerServiceList.size(); i++) {
                addMarker(Global.providerServiceList.get(i).getLiveLat(), Global.providerServiceList.get(i).getLiveLng(),
                        Global.providerServiceList.get(i).getName(), Global.providerServiceList.get(i).getLiveAddress());
            }
        } else {
            // The single-marker extras are strings; lat and lng are only parsed inside addMarker.
            Bundle extras = getIntent().getExtras();
            addMarker(extras.getString("lat"), extras.getString("lng"), extras.getString("name"), extras.getString("address"));
        }
    }

    public void addMarker(String lat, String lng, String name, String address) {
        try {
            // parseDouble throws on a null or non-numeric string, so that provider is skipped in
            // the catch and the loop goes on with the next one.
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            mMap.addMarker(new MarkerOptions().position(latLng).title(name).snippet(address));
            // newLatLng only recentres and keeps the current zoom.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        } catch (Exception e) {
            // a provider without a position gets no marker
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is reset first, then the list screen, closed when this map opened, is started
        // again before this one finishes.
        if (Constant.MAPFLAGE) {
            Constant.MAPFLAGE = false;
            startActivity(new Intent(this, ServiceProviderListActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }
}
