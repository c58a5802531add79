/*
 * Builds the whole update url in its constructor. run then sends it once as a GET and reports 1 or
 * 0 to handler.
 */
package com.obdelia.com.threads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.obdelia.com.common.Constants;
import com.obdelia.com.http.HttpImpl;
import com.obdelia.com.utils.CommonUtils;

import org.json.JSONObject;

/**
 * Sends the edited fields of uid to the server; a null or empty field is left as it is. Sends
 * message 1 when the server took them, 0 otherwise.
 */
public class UpdateInfoThread extends Thread {
	private final Handler handler;
	private final StringBuilder url;

	public UpdateInfoThread(Context context, Handler handler, String uid, String token, String email, String tele,
			String username) {
		this.handler = handler;
		url = new StringBuilder(Constants.UPDATE_INFO_URL).append(CommonUtils.getUserArgs(context, uid, token));
		append("email", email);
		append("tel", tele);
		append("username", username);
	}

	/**
	 * Example: email null, tele "138 0000" and username "" append only "&tel=138%200000", since
	 * Uri.encode escapes the space.
	 */
	private void append(String name, String value) {
		if (value != null && value.length() > 0) {
			url.append('&').append(name).append('=').append(Uri.encode(value));
		}
	}

	@Override
	public void run() {
		JSONObject json = HttpImpl.ParseJson(url.toString(), "UTF-8");
		// The "code" must be "1". A failed request or any other code gives 0.
		handler.sendEmptyMessage(json != null && "1".equals(json.optString("code")) ? 1 : 0);
	}
}
