/*
 * The service is only ever started, never bound, and each start runs one pass. onStartCommand
 * picks the newest last-known fix across enabled providers, or asks the best enabled provider for
 * a single update that arrives in onLocationChanged on the main looper. Either way, sendLocation
 * posts the position with the device's Android ID through the injected RequestManager, and the
 * response callback stops the service. onCreate must inject before onStartCommand reads
 * mRequestManager, and Android keeps that order by calling onCreate first.
 */
package com.ralvevex.app1019;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.StringRes;

import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.models.DeviceLocationModel;
import com.ralvevex.app1019.models.about.Coordinates;
import com.ralvevex.app1019.utils.Logger;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Reports the device's position once (PUT PushTracker/Location), then stops. It takes the last
 * known fix, or waits for one update when there is none.
 */
public class UserLocationService extends Service implements LocationListener {

    private static final String TAG = UserLocationService.class.getSimpleName();

    @Inject RequestManager mRequestManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ((MainApplication) getApplication()).getInjector().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = null;
            // getProviders(true) lists only enabled providers, and the loop keeps the fix with the
            // largest getTime. A GPS fix at 1000 ms and a network fix at 2000 ms give the network
            // one.
            for (String provider : locationManager.getProviders(true)) {
                Location candidate = locationManager.getLastKnownLocation(provider);
                if (candidate != null && (location == null || candidate.getTime() > location.getTime())) {
                    location = candidate;
                }
            }
            if (location != null) {
                sendLocation(location);
            } else {
                // An empty Criteria accepts any enabled provider, so null here means none is
                // enabled and the service stops without sending.
                String provider = locationManager.getBestProvider(new Criteria(), true);
                if (provider == null) {
                    stopSelf();
                } else {
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Reading locations without permission throws SecurityException; the service logs it
            // and stops without sending anything.
            Logger.v(TAG, "no location permission: " + e.getMessage());
            stopSelf();
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed, so a
        // lost pass is not retried until the next start.
        return START_NOT_STICKY;
    }

    private void sendLocation(Location location) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Coordinates receives longitude first, then latitude. Both callbacks call stopSelf, so
        // the service ends whether the PUT succeeds or fails.
        mRequestManager.sendLocation(new DeviceLocationModel(new Coordinates(location.getLongitude(), location.getLatitude()), deviceId),
                new ResponseSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody object) {
                        Logger.v(TAG, "location sent");
                        stopSelf();
                    }

                    @Override
                    public void onError(RetrofitException error, @StringRes Integer errorRes, String errorMsg) {
                        Logger.v(TAG, "location not sent: " + errorMsg);
                        stopSelf();
                    }
                });
    }

    @Override
    public void onLocationChanged(Location location) {
        sendLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
