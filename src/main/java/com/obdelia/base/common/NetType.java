/*
 * TYPE_NONE is the answer that HttpComm.isNetworkAvalible reads as offline, while WIFI and MOBILE
 * both count as connected.
 */
package com.obdelia.base.common;

/**
 * The kinds of network connection that NetUtils.checkNet tells apart.
 */
public enum NetType {
	TYPE_NONE, TYPE_WIFI, TYPE_MOBILE
}
