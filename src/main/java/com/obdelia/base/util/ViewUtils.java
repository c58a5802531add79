/*
 * Small UI helpers: an alert with a title and one OK button, and a toast that any thread can ask
 * for.
 */
package com.obdelia.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ViewUtils {
	/**
	 * An alert with the given icon and message under the app's name (an alert shows its icon only
	 * beside a title); listener, which may be null, runs on OK.
	 */
	public static void showDialog(Context context, String message, int iconRes, DialogInterface.OnClickListener listener) {
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		new AlertDialog.Builder(context).setTitle(title).setIcon(iconRes).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener).show();
	}

	public static void toastOnUI(final Activity activity, final String message, final int duration) {
		// A toast must be created on the UI thread, so the work is posted there. When called from
		// a background thread, the toast appears once the main loop runs it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, duration).show();
			}
		});
	}
}
