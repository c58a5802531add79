/*
 * Classifies the active network connection. init keeps an application context in a static field so
 * that the no-argument checkNet can be called from anywhere. init must therefore run first, as
 * BookApp.onCreate does, or checkNet() fails on a null context.
 */
package com.obdelia.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdelia.base.common.NetType;

public class NetUtils {
	private static Context context;

	/** Called once by the application, so that checkNet needs no context of its own. */
	public static void init(Context appContext) {
		context = appContext;
	}

	/** The kind of the active connection, TYPE_NONE when there is none. */
	public static NetType checkNet() {
		return checkNet(context);
	}

	public static NetType checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetType.TYPE_NONE;
		}
		// Every connected type other than Wi-Fi, ethernet for example, is reported as TYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.TYPE_WIFI : NetType.TYPE_MOBILE;
	}
}
