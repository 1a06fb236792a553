/*
 * Stateless static helpers. They cover null-safe string and object checks, date text with
 * milliseconds and zone, saving an HTTP response body to the app's external files folder, tinting
 * the hint of an enclosing TextInputLayout, and turning an image Uri into a path. Each formatter
 * is built per call, so no formatter is shared between threads.
 */
package com.ralvevex.app1019.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.ViewParent;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

public final class Utils {

	private static final String TAG = Utils.class.getSimpleName();
	/**
	 * Day.month.year, then 24-hour time with milliseconds, then an RFC 822 zone offset such as
	 * +0100. Locale.US keeps the digits the same on every device.
	 */
	private static final String FULL_DATE_PATTERN = "dd.MM.yyyy HH:mm:ss.SSS Z";

	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean equalsObjects(Object first, Object second) {
		// Null equals only null; otherwise the first object's equals decides, so the argument
		// order matters when equals is not symmetric.
		return first == null ? second == null : first.equals(second);
	}

	public static String formatFullDate(long timeMillis) {
		// This overload formats in the device's default time zone.
		return new SimpleDateFormat(FULL_DATE_PATTERN, Locale.US).format(new Date(timeMillis));
	}

	public static String formatFullDate(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat(FULL_DATE_PATTERN, Locale.US);
		// The calendar's own zone is used, so the printed offset matches the calendar and not the
		// device.
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}

	/**
	 * Writes the body to the app's external files folder under fileName, where AppBrand looks for
	 * the downloaded logo and watermark. Returns the path, or null when writing failed.
	 */
	public static String writeResponseBodyToDisk(Context context, String fileName, ResponseBody body) {
		// Index 0 of getExternalFilesDirs is the primary external storage. An existing file with
		// the same name is overwritten.
		File file = new File(ContextCompat.getExternalFilesDirs(context, null)[0], fileName);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = body.byteStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// The stream is flushed before the path is returned. Both the body stream and the file
			// are closed in the finally block on every path.
			out.flush();
			return file.getPath();
		} catch (IOException e) {
			Logger.v(TAG, "writeResponseBodyToDisk failed: " + e);
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Colours the floating hint of the TextInputLayout that holds the given EditText.
	 */
	public static void setInputTextLayoutColor(EditText editText, int color) {
		ViewParent parent = editText.getParent();
		// All ancestors are searched, not just the direct parent, so the EditText may sit inside
		// other containers. With no TextInputLayout above it, nothing changes.
		while (parent != null && !(parent instanceof TextInputLayout)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			((TextInputLayout) parent).setDefaultHintTextColor(ColorStateList.valueOf(color));
		}
	}

	/**
	 * A file or content Uri as a file path.
	 */
	public static String getRealImagePathFromURI(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// A null cursor falls back to the Uri's own path, while an empty cursor gives null.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			// getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
			// column.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
