/*
 * Runs one user center request off the main thread and reports through handler. userinfo is
 * written before message 1 is sent, so the handler should read it only on that message. On message
 * 0 it holds nothing new.
 */
package com.obdelia.com.threads;

import android.content.Context;
import android.os.Handler;

import com.obdelia.com.beans.UserCenterNewbean;
import com.obdelia.com.common.Constants;
import com.obdelia.com.http.HttpImpl;
import com.obdelia.com.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user center figures of uid. Sends message 1 once userinfo is filled, 0 when the
 * request fails or the server refuses it.
 */
public class SyncUserInfoThread extends Thread {
	public UserCenterNewbean userinfo;
	private final Handler handler;
	private final String url;

	public SyncUserInfoThread(Context context, Handler handler, String uid, String token) {
		this.handler = handler;
		this.url = Constants.USER_CENTER_URL + CommonUtils.getUserArgs(context, uid, token);
	}

	@Override
	public void run() {
		JSONObject json = HttpImpl.ParseJson(url, "UTF-8");
		try {
			// optString gives "" for an absent code, so only an explicit "1" passes.
			if (json != null && "1".equals(json.optString("code"))) {
				// getJSONObject throws when "data" is missing, and the bean throws on any missing
				// figure; both end in message 0.
				userinfo = new UserCenterNewbean(json.getJSONObject("data"));
				handler.sendEmptyMessage(1);
				return;
			}
		} catch (JSONException e) {
			// a malformed answer counts as a failure
		}
		handler.sendEmptyMessage(0);
	}
}
