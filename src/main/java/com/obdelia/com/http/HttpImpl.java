/*
 * A blocking HTTP client for the background tasks and threads. fetch sends one request and returns
 * the whole body, and request and ParseJson decode that body as JSON. fetch throws on failure,
 * while the JSON methods log and return null, so their callers only test for null.
 */
package com.obdelia.com.http;

import com.obdelia.base.util.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpImpl {
	private static final int TIMEOUT = 15000;

	/** GETs url and parses the answer; null on any failure. */
	public static JSONObject ParseJson(String url, String charset) {
		return request(url, null, charset);
	}

	/** POSTs body (GETs when it is null) and parses the answer; null on any failure. */
	public static JSONObject request(String url, byte[] body, String charset) {
		try {
			// Any failure, whether network, a non-200 status, an unknown charset or invalid JSON,
			// lands in the catch and becomes null.
			return new JSONObject(new String(fetch(url, body), charset));
		} catch (Exception e) {
			LogUtils.error(url, e);
			return null;
		}
	}

	/** The body of the answer to a POST of body, or to a GET when it is null. */
	public static byte[] fetch(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each wait at most 15000 ms, so a stalled server fails within
			// about 15 s per phase.
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The body goes as raw bytes, with no form or multipart encoding.
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Only 200 counts as success, so a 204 or a 404, for example, throws here.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				data.write(buf, 0, n);
			}
			in.close();
			return data.toByteArray();
		} finally {
			// disconnect runs on every path, whether the request succeeds or throws.
			conn.disconnect();
		}
	}
}
