/*
 * Receives GCM messages, logs the sender and the full data bundle, then passes the bundle to the
 * injected NotificationHandler.
 */
package com.ralvevex.app1019.gcm;

import android.os.Bundle;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.ralvevex.app1019.utils.Logger;
import com.google.android.gms.gcm.GcmListenerService;

import javax.inject.Inject;

public class NotificationListenerService extends GcmListenerService {

	private static final String TAG = NotificationListenerService.class.getSimpleName();

	@Inject
	NotificationHandler mNotificationHandler;

	@Override
	public void onCreate() {
		// Injection has to finish here, before any message arrives, because onMessageReceived
		// dereferences mNotificationHandler.
		super.onCreate();
		((MainApplication) getApplication()).getInjector().inject(this);
	}

	@Override
	public void onMessageReceived(String from, Bundle data) {
		Logger.v(TAG, "onMessageReceived");
		Logger.dumpBundle(TAG, data);

		Logger.v(TAG, "From: " + from);
		mNotificationHandler.post(data);
	}
}
