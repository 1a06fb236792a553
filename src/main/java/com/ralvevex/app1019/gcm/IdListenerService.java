package com.ralvevex.app1019.gcm;

import android.content.Intent;

import com.ralvevex.app1019.utils.Logger;
import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Runs when the Instance ID token changes.
 */
public class IdListenerService extends InstanceIDListenerService {

	private static final String TAG = IdListenerService.class.getSimpleName();

	@Override
	public void onTokenRefresh() {
		Logger.v(TAG, "onTokenRefresh");
		// Fetch the updated Instance ID token and send it to the server.
		Intent intent = new Intent(this, RegistrationIntentService.class);
		// The token fetch and upload happen in RegistrationIntentService, not in this callback.
		startService(intent);
	}
}
