/*
 * True when s is non-null and holds some character above a space, so null, "" and "  " all give
 * false.
 */
package com.obdelia.base.util;

public class StringUtils {
	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() > 0;
	}
}
