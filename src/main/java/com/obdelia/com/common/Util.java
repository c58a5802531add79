/*
 * Bitmap and file helpers: a disk cache for images fetched over HTTP, copying a drawable into a
 * bitmap, saving a PNG and showing the keyboard. getDrawableFromCache does network and file work,
 * so it must not run on the main thread, where Android refuses network access.
 */
package com.obdelia.com.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdelia.base.util.LogUtils;
import com.obdelia.com.http.HttpImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {
	public static void recycleBitmap(Bitmap bitmap) {
		// Null and already recycled bitmaps are left alone, so a caller may pass whatever it
		// holds.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * The image at url, read from the context's cache folder when a copy is there; otherwise it is
	 * downloaded and the copy kept. Null when the data is no image.
	 */
	public static Drawable getDrawableFromCache(Context context, String url) throws IOException {
		// The name comes from the url's hash in hex. For example, a hash of -1 gives img_ffffffff.
		File cached = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
		if (!cached.exists()) {
			// A failed download throws before the file is opened, so no empty copy is left behind.
			byte[] data = HttpImpl.fetch(url, null);
			FileOutputStream out = new FileOutputStream(cached);
			out.write(data);
			out.close();
		}
		InputStream in = new FileInputStream(cached);
		try {
			// Gives null when the bytes do not decode as an image, and the cached copy stays on
			// disk either way.
			return Drawable.createFromStream(in, url);
		} finally {
			in.close();
		}
	}

	/** A new bitmap with the drawable drawn on it, so that recycling it leaves the drawable whole. */
	public static Bitmap DrawableToBitmap(Drawable drawable) {
		// Drawables without a size, such as a plain colour, report -1. Clamping to 1 keeps
		// createBitmap from rejecting the size.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This sets the drawable's own bounds, so it fills the whole bitmap. As a side effect, its
		// earlier bounds are replaced.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** Writes bitmap as a PNG file named name in folder, creating the folder. */
	public static void savePhotoToSd(Bitmap bitmap, String folder, String name) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(folder);
		// The result is not needed: if the folder cannot be made, opening the file below throws
		// and the error is logged.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			LogUtils.error("savePhotoToSd " + name, e);
		}
	}

	public static void showSoftKeyBoard(Activity activity, EditText editText) {
		// showSoftInput acts on the view that has focus, so the focus is requested first.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
