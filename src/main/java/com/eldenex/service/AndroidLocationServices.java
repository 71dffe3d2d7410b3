package com.eldenex.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.eldenex.util.Constant;
import com.eldenex.util.RequestReceiver;
import com.eldenex.util.TrackGPS;
import com.eldenex.util.WebserviceHelper;

/**
 * Runs while a freelancer is signed in (Freelancer_HomeActivity starts it, MenuFragment stops it
 * at log-out) and sends the freelancer's position to the server (action 39): once at start and
 * on every location update. Without location permission only the start position is sent, taken
 * from Constant.LATITUDE/LONGITUDE.
 */
public class AndroidLocationServices extends Service implements LocationListener, RequestReceiver {

	LocationManager locationManager;
	RequestReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		receiver = this;
		Location location = new TrackGPS(this).getLocation();
		if (location != null) {
			onLocationChanged(location);
		} else {
			sendLocation();
		}
		try {
			if (locationManager == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				for (String provider : locationManager.getProviders(true)) {
					locationManager.requestLocationUpdates(provider, 60000, 50, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_STICKY;
	}

	public void sendLocation() {
		Constant.USER_ID = getSharedPreferences("loginstatus", MODE_PRIVATE).getString("user_id", "");
		WebserviceHelper helper = new WebserviceHelper(receiver, this);
		helper.setAction(39);
		helper.execute();
	}

	@Override
	public void onLocationChanged(Location location) {
		Constant.LATITUDE = "" + location.getLatitude();
		Constant.LONGITUDE = "" + location.getLongitude();
		sendLocation();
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

	@Override
	public void requestFinished(String[] result) throws Exception {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}
}
