/*
 * Fetches a GCM registration token on the IntentService worker thread and sends it to the server
 * through RequestManager.registerDevice. It then blocks on a CountDownLatch until that request's
 * subscriber reports success or error. sendRegistrationToServer swaps in a new latch and
 * subscriber for each request, and onDestroy unsubscribes a subscriber that is still active. Any
 * exception thrown along the way, including an interrupted wait, is only logged.
 */
package com.ralvevex.app1019.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.models.network.DeviceTokenModel;
import com.ralvevex.app1019.utils.Logger;
import com.google.android.gms.iid.InstanceID;

import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = RegistrationIntentService.class.getSimpleName();

	@Inject
	RequestManager mRequestManager;
	@Inject
	AccountManager mAccountManager;

	private ResponseSubscriber<ResponseBody> mRegisterDeviceSubscriber;

	private CountDownLatch mLatch;

	public RegistrationIntentService() {
		super(TAG);
		// This is a one-shot latch with count 1. It is recreated for each registration request, and
		// both subscriber callbacks count it down.
		mLatch = new CountDownLatch(1);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.v(TAG, "onCreate");
		((MainApplication) getApplication()).getInjector().inject(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.v(TAG, "onHandleIntent");
		try {
			InstanceID instanceID = InstanceID.getInstance(this);
			String senderId = getString(R.string.gcm_defaultSenderId);
			// getToken does blocking network work, which is allowed here because onHandleIntent
			// runs off the main thread.
			String token = instanceID.getToken(senderId, "GCM", null);

			Logger.v(TAG, "GCM SenderId: " + senderId);
			Logger.v(TAG, "GCM Registration Token received");

			sendRegistrationToServer(token);

			// Keep the service alive until the server request has finished.
			mLatch.await();

		} catch (Exception e) {
			// This catch also covers an InterruptedException from await. Nothing is retried, so a
			// failed attempt leaves the token unsent.
			Logger.v(TAG, "Failed to complete token refresh " + e);
		}
	}

	private ResponseSubscriber<ResponseBody> createRegisterDeviceSubscriber() {
		return new ResponseSubscriber<ResponseBody>() {

			@Override
			public void onSuccess(ResponseBody body) {
				Logger.v(TAG, "registerDevice, onSuccess");
				mLatch.countDown();
			}

			@Override
			public void onError(RetrofitException error, Integer errorCode, String errorMessage) {
				Logger.v(TAG, "registerDevice, onError");
				mLatch.countDown();
			}
		};
	}

	private void sendRegistrationToServer(String token) {
		DeviceTokenModel deviceTokenModel = DeviceTokenModel.create(getContentResolver(), token);
		Logger.v(TAG, "sendRegistrationToServer, token " + deviceTokenModel);
		// A latch that has already reached zero would let await return at once, so each request
		// gets a new latch with count 1.
		mLatch = new CountDownLatch(1);
		mRegisterDeviceSubscriber = createRegisterDeviceSubscriber();
		mRequestManager.registerDevice(deviceTokenModel, mRegisterDeviceSubscriber);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.v(TAG, "onDestroy");
		// Unsubscribing stops callbacks into a destroyed service while the request is still
		// running.
		if (mRegisterDeviceSubscriber != null &&
				!mRegisterDeviceSubscriber.isUnsubscribed()) {
			mRegisterDeviceSubscriber.unsubscribe();
		}
	}
}
