/*
 * Lets the user pick an address by moving a map, where the camera centre is the chosen point. init
 * clears Global.geographList, asks for location permission if it is missing, and requests the map
 * asynchronously. onMapReady then centres the map on Constant.LATITUDE/LONGITUDE in setmap. Each
 * camera change writes the centre into those constants and into PROVIDER_LATITUDE/LONGITUDE, then
 * fills addressEdit from Constant.ADDRESS or from a background reverse geocode. The done button
 * checks ADDRESS_FLAGE, then PROVIDE_FLAGE, then neither, and hands the result to other screens
 * through static setters and the shared Constant and Global values. The LocationAssistant.Listener
 * callbacks are empty.
 */
package com.eldenex.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.eldenex.R;
import com.eldenex.dto.GeoGraphDto;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.LocationAssistant;
import com.eldenex.util.ManageSession;
import com.eldenex.util.MarshMallowPermission;
import com.eldenex.util.TrackGPS;

import java.util.List;
import java.util.Locale;

public class GoogleMapActivity extends FragmentActivity implements OnMapReadyCallback, LocationAssistant.Listener {
    /**
     * Static so other screens, such as the address search, can write into it; it is released when
     * the screen closes.
     */
    public static EditText addressEdit;
    /**
     * mMap stays null until onMapReady. If onResume runs before that, the call on mMap throws, the
     * exception is caught, and that resume does not move the camera.
     */
    private GoogleMap mMap;
    RelativeLayout locationLayout;
    CameraPosition cameraPosition;
    TrackGPS trackGPS;
    /**
     * latitude and longitude hold the latest camera centre. The background geocode compares its
     * own coordinates against them to drop stale replies.
     */
    double latitude, longitude;
    LatLng latLng;
    MarshMallowPermission marshMallowPermission;
    TextView cancelTxt;
    LinearLayout searchLayout, doneLayout, backLayout;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_map_address);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after the activity has been asked to finish, so the slide-down plays as it closes.
        overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
    }

    public void init() {
        context = GoogleMapActivity.this;
        // The list is emptied on each open, so the done branch adds its entry to a list this
        // screen started empty.
        Global.geographList.clear();
        marshMallowPermission = new MarshMallowPermission(this);
        addressEdit = (EditText) findViewById(R.id.addressEdit);
        trackGPS = new TrackGPS(this);
        // The permission request does not block, so setup continues whether or not it is granted.
        if (!marshMallowPermission.checkPermissionForLocation()) {
            marshMallowPermission.requestPermissionForLocation();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapnew);
        // getMapAsync returns at once and calls onMapReady later on the main thread.
        mapFragment.getMapAsync(this);
        locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
        cancelTxt = (TextView) findViewById(R.id.cancelTxt);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        doneLayout = (LinearLayout) findViewById(R.id.doneLayout);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setmap();
    }

    public void setmap() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Constant.LATITUDE and LONGITUDE must already hold numeric strings, because nothing here
        // catches a parse failure, unlike in onResume.
        LatLng ll = new LatLng(Double.parseDouble(Constant.LATITUDE),
                Double.parseDouble(Constant.LONGITUDE));
        // Zoom 18 on first load, while onResume uses 15.
        cameraPosition = new CameraPosition.Builder().target(ll).zoom(18).build();
        // Animates over 2500 ms with no completion callback.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2500, null);
        // Called at least for the final position of each camera move, including the opening
        // animation. So the starting point is also reverse-geocoded unless ADDRESS_FLAG is set.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                latLng = mMap.getCameraPosition().target;
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                // Stored as strings by concatenation, so 12.5 becomes "12.5". Both pairs of
                // constants always get the same centre.
                Constant.LATITUDE = latitude + "";
                Constant.LONGITUDE = longitude + "";
                Constant.PROVIDER_LATITUDE=latitude+"";
                Constant.PROVIDER_LONGITUDE=longitude+"";
                Log.e("", latitude + "\n" + longitude);
                // When ADDRESS_FLAG is set, this one change shows Constant.ADDRESS as it is
                // instead of geocoding. Clearing the flag makes later moves geocode again.
                if(Constant.ADDRESS_FLAG){
                    addressEdit.setText(Constant.ADDRESS);
                    // Reading the text back turns a null Constant.ADDRESS into an empty string,
                    // because setText(null) shows empty text.
                    Constant.ADDRESS=addressEdit.getText().toString();
                    Constant.ADDRESS_FLAG=false;
                }else{
                    // The lookup may wait on the network, so it runs off the main thread; a reply
                    // for a centre the map has since left, or after the screen closed, is dropped.
                    final double lat = latitude, lng = longitude;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String address = getCompleteAddressString(lat, lng);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && lat == latitude && lng == longitude) {
                                        addressEdit.setText(address);
                                        Constant.ADDRESS=addressEdit.getText().toString();
                                    }
                                }
                            });
                        }
                    }).start();
                }


            }
        });
    }

    private String getCompleteAddressString(double latitude, double longitude) {
        // Stays empty when the lookup fails or finds nothing, so callers get "" rather than null.
        String strAdd = "";
        // Default locale, so address lines come back in the device's language.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Geocoder does network lookups and may block; camera changes call this off the main
            // thread. An empty result throws at get(0) and is caught, returning "".
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // A null list is skipped and leaves "".
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                String locationAddress = addresses.get(0).getAddressLine(0);
                String locality = addresses.get(0).getAdminArea();
                String cityname = addresses.get(0).getCountryName();
                String zipcode = addresses.get(0).getPostalCode();
                for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                // Only the first address line is returned, for example a street line without
                // separate postal code fields.
                strAdd = addresses.get(0).getAddressLine(0).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    public void clickListener() {
        addressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After SearchAddress, onResume recentres the map on whatever Constant.LATITUDE
                // and LONGITUDE hold then.
                Intent intent = new Intent(GoogleMapActivity.this, SearchAddress.class);
                startActivity(intent);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back still calls Customer_SignUpActivity.setAdress, but unlike done it stores
                // nothing in preferences.
                Customer_SignUpActivity.setAdress();
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The flags are checked in order and the first one set wins. Each branch
                    // clears its own flag, so without a new flag the next visit takes the final
                    // branch.
                    if (Constant.ADDRESS_FLAGE) {
                        Constant.ADDRESS_FLAGE = false;
                        try {
                            // If parsing the coordinates throws, no entry is added, but the catch
                            // still calls setcustomerAddress.
                            GeoGraphDto geoGraphDto = new GeoGraphDto();
                            geoGraphDto.setIscheck(true);
                            // The name comes from a fresh geocode of the stored centre, and is ""
                            // if that lookup fails.
                            geoGraphDto.setName(getCompleteAddressString(Double.parseDouble(Constant.LATITUDE), Double.parseDouble(Constant.LONGITUDE)));
                            geoGraphDto.setLat(Constant.LATITUDE + "");
                            geoGraphDto.setLng(Constant.LONGITUDE + "");
                            Global.geographList.add(geoGraphDto);
                            Freelancer_LocationProvide.setcustomerAddress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // in some cases string typecast could find through exception
                            Freelancer_LocationProvide.setcustomerAddress();
                        }
                    }
                    else if(Constant.PROVIDE_FLAGE){
                        Constant.PROVIDE_FLAGE=false;
                        // Stores only the shown text; the coordinates stay in Constant.LATITUDE
                        // and LONGITUDE.
                        Constant.REGIONADDRESS = addressEdit.getText().toString();
                        Customer_HomeActivity.setAddress();
                    }
                    else {
                        // The shown text, latitude and longitude are saved under the keys
                        // "Address", "latitude" and "longitude", so they outlast this screen.
                        Constant.ADDRESS = addressEdit.getText().toString();
                        ManageSession.setPreference(context, "Address", Constant.ADDRESS);
                        ManageSession.setPreference(context, "latitude",Constant.LATITUDE);
                        ManageSession.setPreference(context, "longitude", Constant.LONGITUDE);
                        // Each of these static setters is given the chance to read the values just
                        // stored in Constant.
                        Customer_SignUpActivity.setAdress();
                        Customer_HomeActivity.setAdress();
                        Freelancer_SignUpActivity.setAdress();
                        Freelancer_LocationProvide.setAdress();
                    }
                // Every branch ends by closing the screen with the slide-down transition.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down_activity);
            }
        });

        //////////////////////Buid-in search layout/////////////////////////////


        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the built-in search panel over the map; cancelTxt hides it again.
                locationLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the text field changes; Constant.ADDRESS and the map centre stay as they are.
     */
    public void setAddress(String address, double latitude, double longitude) {
        addressEdit.setText(address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            LatLng ll = new LatLng(Double.parseDouble(Constant.LATITUDE),
                    Double.parseDouble(Constant.LONGITUDE));
            // Recentres on the shared coordinates at zoom 15 each time the screen returns to the
            // front. The catch also covers unparsable coordinates.
            cameraPosition = new CameraPosition.Builder().target(ll).zoom(15).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2500, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only when the screen is really closing. A
        // configuration-change recreate runs init again and sets it to the new view.
        if (isFinishing()) {
            addressEdit = null;
        }
    }

    /**
     * Left empty, because location comes from the map camera and the Constant coordinates rather
     * than from LocationAssistant.
     */
    @Override
    public void onNeedLocationPermission() {

    }

    @Override
    public void onExplainLocationPermission() {

    }

    @Override
    public void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener positive) {

    }

    @Override
    public void onNeedLocationSettingsChange() {

    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener positive) {

    }

    @Override
    public void onNewLocationAvailable(Location location) {

    }

    @Override
    public void onMockLocationsDetected(View.OnClickListener fromView, DialogInterface.OnClickListener positive) {

    }

    @Override
    public void onError(LocationAssistant.ErrorType type, String message) {

    }
}
