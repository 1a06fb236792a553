package com.ralvevex.app1019.utils;

import android.os.Bundle;
import android.util.Log;

/**
 * The app's log: verbose lines, written only while DEBUG is on.
 */
public final class Logger {

	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void dumpBundle(String tag, Bundle bundle) {
		if (!DEBUG || bundle == null) {
			return;
		}
		for (String key : bundle.keySet()) {
			v(tag, key + " = " + bundle.get(key));
		}
	}
}
