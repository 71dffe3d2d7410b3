package com.eldenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores session values in the app's "loginstatus" preferences.
 */
public class ManageSession {

	public static void setPreference(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("loginstatus", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}
}
