/*
 * A thin wrapper over the private preferences file "obdelia". Each call of getMySharedPreferences
 * makes a new wrapper, but the system hands back the same preferences object for that name, so all
 * wrappers share values.
 */
package com.obdelia.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, as strings.
 */
public class MySharedPreferences {
	private final SharedPreferences prefs;

	private MySharedPreferences(Context context) {
		prefs = context.getSharedPreferences("obdelia", Context.MODE_PRIVATE);
	}

	public static MySharedPreferences getMySharedPreferences(Context context) {
		return new MySharedPreferences(context);
	}

	public String getValue(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a following
		// getValue already sees the new value.
		prefs.edit().putString(key, value).apply();
	}
}
