/*
 * Reads the file in the background and POSTs it to UPLOAD_ICON_URL with the user's arguments. Back
 * on the main thread, it shows a success or failure toast. The url is built in the constructor, on
 * the thread that creates the task.
 */
package com.obdelia.com.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdelia.base.util.LogUtils;
import com.obdelia.com.R;
import com.obdelia.com.common.Constants;
import com.obdelia.com.http.HttpImpl;
import com.obdelia.com.utils.CommonUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads the avatar file of uid as the request body and toasts the outcome.
 */
public class PostUsericonTask extends AsyncTask<Void, Void, Boolean> {
	private final Activity activity;
	private final String url;
	private final File file;

	public PostUsericonTask(Activity activity, String uid, String token, File file) {
		this.activity = activity;
		this.file = file;
		this.url = Constants.UPLOAD_ICON_URL + CommonUtils.getUserArgs(activity, uid, token);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		byte[] data;
		try {
			// A missing or unreadable file ends the task as a failure, and no request is sent.
			data = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			LogUtils.error("PostUsericonTask " + file, e);
			return false;
		}
		JSONObject json = HttpImpl.request(url, data, "UTF-8");
		// Success needs a JSON answer whose "code" is "1". optString gives "" when the code is
		// absent, so a missing code counts as failure.
		return json != null && "1".equals(json.optString("code"));
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		Toast.makeText(activity, ok ? R.string.upload_icon_ok : R.string.upload_icon_fail, Toast.LENGTH_SHORT).show();
	}
}
