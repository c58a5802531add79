/*
 * Holds the signed-in user in one static field for the whole process, and sets up NetUtils before
 * any screen starts.
 */
package com.obdelia.com.activitys;

import android.app.Application;

import com.obdelia.base.util.NetUtils;
import com.obdelia.com.beans.User;

/**
 * The application. It holds the signed-in user, null while nobody is signed in.
 */
public class BookApp extends Application {
	private static User user;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context outlives every activity, so NetUtils can keep it in a static
		// field.
		NetUtils.init(getApplicationContext());
	}

	public static User getCurrentUser() {
		return user;
	}

	public static void setUser(User u) {
		user = u;
	}
}
