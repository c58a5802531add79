/*
 * Server addresses and the avatar cache folder, all computed once when the class loads. SERVER
 * must therefore be set as a property before anything touches Constants. Addresses ending in "?"
 * take CommonUtils' argument strings appended directly, and the ones with %s are filled in by
 * String.format.
 */
package com.obdelia.com.common;

import android.os.Environment;

import java.io.File;

public class Constants {
	/**
	 * Every server address below is built on this base. The system property "obdelia.server"
	 * points it at another server, such as the stand-in on this machine.
	 */
	public static final String SERVER = System.getProperty("obdelia.server", "https://app.bookapp.example/");

	/** Folder of the cached avatars, one file per uid. */
	public static final String OBDELIA_USER_ICON_IMGCACHE = new File(Environment.getExternalStorageDirectory(), "obdelia/usericon").getPath();

	/** Activity check; the public args are appended to it. */
	public static final String IS_HAVE_HUODONG = SERVER + "activity-is_have?";
	public static final String HUODONG_URL = SERVER + "activity-index";
	/**
	 * This address already carries a query, so any further argument must start with "&".
	 */
	public static final String HUODONG_DUIHUAN_URL = SERVER + "activity-duihuan?from=app";

	/** The user center figures; the public args, uid and token are appended. */
	public static final String USER_CENTER_URL = SERVER + "user-user_center?";
	/** Edits the phone or name; the public args and the fields are appended. */
	public static final String UPDATE_INFO_URL = SERVER + "user-user_update?";
	/** Takes the avatar image as the request body; the public args, uid and token are appended. */
	public static final String UPLOAD_ICON_URL = SERVER + "user-user_upload_icon?";

	/** Pages opened in GeneralActivity; %s takes the user's token. */
	public static final String SIGN_IN_URL = SERVER + "user-sign_in?token=%s";
	public static final String BAOYUE_URL = SERVER + "user-baoyue?token=%s";
	/**
	 * RechargeWayActivity appends "&money=" and "&way=" to this address before the token is
	 * formatted in.
	 */
	public static final String RECHARGE_URL = SERVER + "pay-recharge?token=%s";
}
