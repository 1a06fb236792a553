/*
 * Shows a short error toast, preferring the string resource id, then a non-empty message, then a
 * generic internal-server-error string.
 */
package com.ralvevex.app1019.utils;

import android.content.Context;
import android.widget.Toast;

import com.ralvevex.app1019.R;

public class ErrorHelper {

	public static void showToast(Context context, Integer errorId, String errorMsg) {
		if (errorId != null) {
			Toast.makeText(context, errorId, Toast.LENGTH_SHORT).show();
		} else if (!Utils.isEmpty(errorMsg)) {
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.ERROR_AN_INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
		}
	}
}
