/*
 * True only while external storage is mounted for reading and writing, so a read-only mount gives
 * false.
 */
package com.obdelia.base.util;

import android.os.Environment;

public class StorageUtils {
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
