/*
 * An unchanging snapshot of the user center figures. It is built once from the server's "data"
 * object and after that only read. Every figure is kept as a string, exactly as JSONObject returns
 * it.
 */
package com.obdelia.com.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user center figures, read from the "data" object of the server's answer.
 */
public class UserCenterNewbean {
	private final String yuedubi_count;
	private final String shuquan_count;
	private final String yuepiao_count;
	private final String tuijianpiao_count;
	private final String show_offers;
	private final String logoUrl;

	/**
	 * getString throws JSONException for any missing key, so a partial answer builds no bean. A
	 * number such as 12 comes back as "12". SyncUserInfoThread treats the exception as a failed
	 * sync.
	 */
	public UserCenterNewbean(JSONObject data) throws JSONException {
		yuedubi_count = data.getString("yuedubi_count");
		shuquan_count = data.getString("shuquan_count");
		yuepiao_count = data.getString("yuepiao_count");
		tuijianpiao_count = data.getString("tuijianpiao_count");
		show_offers = data.getString("show_offers");
		logoUrl = data.getString("logo");
	}

	public String getYuedubi_count() {
		return yuedubi_count;
	}

	public String getShuquan_count() {
		return shuquan_count;
	}

	public String getYuepiao_count() {
		return yuepiao_count;
	}

	public String getTuijianpiao_count() {
		return tuijianpiao_count;
	}

	public String getShow_offers() {
		return show_offers;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
