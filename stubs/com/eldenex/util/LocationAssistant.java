// Stand-in for the LocationAssistant helper (built on Play services location, which needs Google's host):
// reports locations from android.location.LocationManager and asks for the permission when it is missing.
package com.eldenex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Chooses the fine or coarse permission from the accuracy. start() asks for that permission once;
 * if it is granted, start() registers every enabled provider on the main looper and replays the
 * newest last-known fix through the same listener. Of the listener's calls, only the permission
 * request and rationale, new location and error calls are ever made; the mock-location,
 * settings-change, fallback and permanent-decline callbacks never come.
 */
public class LocationAssistant {
    public enum Accuracy {HIGH, MEDIUM, LOW}

    public enum ErrorType {SETTINGS, RETRIEVAL}

    public interface Listener {
        void onNeedLocationPermission();

        void onExplainLocationPermission();

        void onLocationPermissionPermanentlyDeclined(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onNeedLocationSettingsChange();

        void onFallBackToSystemSettings(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onNewLocationAvailable(Location location);

        void onMockLocationsDetected(View.OnClickListener fromView, DialogInterface.OnClickListener fromDialog);

        void onError(ErrorType type, String message);
    }

    private final Context context;
    private final Listener listener;
    private final String permission;
    private final long interval;
    private final LocationManager manager;
    private boolean verbose, asked, started;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (verbose) Log.i("LocationAssistant", "new location " + location);
            listener.onNewLocationAvailable(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** allowMockLocations is accepted and ignored: every location is reported. */
    public LocationAssistant(Context context, Listener listener, Accuracy accuracy, long updateInterval, boolean allowMockLocations) {
        this.context = context;
        this.listener = listener;
        this.interval = updateInterval;
        permission = accuracy == Accuracy.HIGH ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Reports the last known location, then every update, from each enabled provider. */
    public void start() {
        started = true;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // asked once per assistant, so a refusal does not bring the request back at each resume
            if (!asked) {
                asked = true;
                listener.onNeedLocationPermission();
            }
            return;
        }
        List<String> providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            listener.onError(ErrorType.SETTINGS, "No location provider is enabled.");
            return;
        }
        Location last = null;
        try {
            for (String p : providers) {
                manager.requestLocationUpdates(p, interval, 0, updates, Looper.getMainLooper());
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        } catch (SecurityException e) {
            listener.onError(ErrorType.RETRIEVAL, e.getMessage());
        }
        // Example: a GPS fix at time 200 and a network fix at 150 replay only the GPS one.
        if (last != null) updates.onLocationChanged(last);
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    /** Called with every activity result: starts again if running (e.g. after the settings screen). */
    public void onActivityResult(int requestCode, int resultCode) {
        if (started) start();
    }

    public void requestAndPossiblyExplainLocationPermission() {
        if (context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission))
            listener.onExplainLocationPermission();
        else requestLocationPermission();
    }

    public void requestLocationPermission() {
        if (context instanceof Activity)
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 1);
    }

    public void changeLocationSettings() {
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }
}
