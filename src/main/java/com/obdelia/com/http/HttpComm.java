/*
 * True when NetUtils sees any connection, Wi-Fi or mobile. The given context is used, not the one
 * NetUtils stored.
 */
package com.obdelia.com.http;

import android.content.Context;

import com.obdelia.base.common.NetType;
import com.obdelia.base.util.NetUtils;

public class HttpComm {
	public static boolean isNetworkAvalible(Context context) {
		return NetUtils.checkNet(context) != NetType.TYPE_NONE;
	}
}
