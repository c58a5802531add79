/*
 * Shared helpers for screens: day or night background colours chosen from a stored setting, and
 * navigation to the login and web pages. They also build the query arguments every server request
 * carries, sign the user out and show the avatar source dialog. The navigation helpers read the
 * signed-in user from BookApp. The argument helpers produce the strings that are appended to the
 * addresses in Constants that end in "?".
 */
package com.obdelia.com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdelia.com.R;
import com.obdelia.com.activitys.BookApp;
import com.obdelia.com.activitys.GeneralActivity;
import com.obdelia.com.activitys.LoginActivity;
import com.obdelia.com.common.Constants;

public class CommonUtils {
	/** The stored setting that picks the night colours when it is "1". */
	public static final String NIGHT_MODE = "night_mode";

	/**
	 * Reads the setting on every call, so a change takes effect the next time a view is coloured.
	 * A missing setting, or any value other than "1", means day.
	 */
	private static void setBackgroundByDayOrNight(Context context, View view, int day, int night) {
		boolean isNight = "1".equals(MySharedPreferences.getMySharedPreferences(context).getValue(NIGHT_MODE, "0"));
		// day and night are colour resource ids, not colour values.
		view.setBackgroundColor(context.getResources().getColor(isNight ? night : day));
	}

	public static void setTitlebarBackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.titlebar_day, R.color.titlebar_night);
	}

	public static void setBackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.background_day, R.color.background_night);
	}

	public static void setItemBackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.item_day, R.color.item_night);
	}

	public static void setFengexianBackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.fengexian_day, R.color.fengexian_night);
	}

	public static void setxuxianBackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.xuxian_day, R.color.xuxian_night);
	}

	public static void setYuepiaoAndTuijianBackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.yuepiao_day, R.color.yuepiao_night);
	}

	public static void setNewflagBackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.newflag_day, R.color.newflag_night);
	}

	public static void setRedButtonbackgroundByDayOrNight(Context context, View view) {
		setBackgroundByDayOrNight(context, view, R.color.red_button_day, R.color.red_button_night);
	}

	/** Opens the login screen; tag tells it who sent the user there. */
	public static void goToLogin(Context context, String tag) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}

	/** Opens urlFormat, with the signed-in user's token in its %s, in GeneralActivity under title. */
	public static void goGeneralActivity(Activity activity, String title, String urlFormat) {
		Intent intent = new Intent(activity, GeneralActivity.class);
		intent.putExtra("title", title);
		// Needs a signed-in user, because getCurrentUser() is null otherwise. Example: SIGN_IN_URL
		// with token abc opens SERVER + "user-sign_in?token=abc", and the token is inserted
		// without encoding.
		intent.putExtra("url", String.format(urlFormat, BookApp.getCurrentUser().getToken()));
		activity.startActivity(intent);
	}

	public static void goSignIn(Activity activity) {
		goGeneralActivity(activity, "签到", Constants.SIGN_IN_URL);
	}

	public static void goBaoyue(Activity activity) {
		goGeneralActivity(activity, "包月", Constants.BAOYUE_URL);
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	/** The arguments that every request to the server carries. */
	public static String getPublicArgs(Context context) {
		// Example: a package named com.obdelia.com gives
		// "platform=android&package=com.obdelia.com".
		return "platform=android&package=" + getAppPackageName(context);
	}

	/** The public args followed by the uid and token of the user a request is made for. */
	public static String getUserArgs(Context context, String uid, String token) {
		// uid and token are percent-encoded with Uri.encode, so a token "a+b" is sent as "a%2Bb".
		return getPublicArgs(context) + "&uid=" + Uri.encode(uid) + "&token=" + Uri.encode(token);
	}

	public static void logout(Activity activity) {
		// Signing out only clears the user held by BookApp; no stored setting or cached file is
		// touched here.
		BookApp.setUser(null);
	}

	/** Shows and returns a dialog with a camera, an album and a cancel button. */
	public static Dialog modifyiconDialog(Activity activity, View.OnClickListener camera, View.OnClickListener album,
			View.OnClickListener cancel) {
		// The buttons stack from top to bottom in the order camera, album, cancel.
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		addButton(layout, R.string.camera, camera);
		addButton(layout, R.string.album, album);
		addButton(layout, R.string.cancel, cancel);
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(layout);
		// The dialog is already showing when it is returned. The caller keeps it in order to
		// dismiss it, since the buttons run only the given listeners.
		dialog.show();
		return dialog;
	}

	private static void addButton(LinearLayout layout, int text, View.OnClickListener listener) {
		// The button is built with the layout's context, so it takes the activity's theme.
		Button button = new Button(layout.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}
}
