// Stand-in for Google Play services' com.google.android.gms.gcm.GcmListenerService
// (no registry here serves Play services); written from the app's callers. Instead of receiving
// pushes from Google, each start of the service fetches the stand-in server's outbox for this
// device's token (GET <app1019.host>/api/push/outbox?token=..., a JSON array of flat objects of
// String values; fetched bundles leave the outbox), calls onMessageReceived(senderId, bundle) for
// each on a worker thread, then stops. Without the system property app1019.host there is no
// stand-in server and a start only stops the service.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GcmListenerService extends Service {

    private static final String TAG = "GcmListenerService";

    private static final String HOST_PROPERTY = "app1019.host";

    private static final OkHttpClient sHttpClient = new OkHttpClient();

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliverOutbox(host);
                } catch (IOException e) {
                    Log.w(TAG, "outbox fetch failed: " + e);
                }
                stopSelf(startId);
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    private void deliverOutbox(String host) throws IOException {
        String token = InstanceID.getInstance(this).getToken(null, "GCM", null);
        HttpUrl url = HttpUrl.parse(host + "/api/push/outbox").newBuilder()
                .addQueryParameter("token", token)
                .build();
        Response response = sHttpClient.newCall(new Request.Builder().url(url).build()).execute();
        String body;
        try {
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code() + " from the outbox");
            }
            body = response.body().string();
        } finally {
            response.body().close();
        }
        String from = senderId();
        for (JsonElement element : new Gson().fromJson(body, JsonArray.class)) {
            Bundle data = new Bundle();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                data.putString(entry.getKey(), entry.getValue().getAsString());
            }
            onMessageReceived(from, data);
        }
    }

    /**
     * The sender id is the app's gcm_defaultSenderId string, the one it registers with.
     */
    private String senderId() {
        int id = getResources().getIdentifier("gcm_defaultSenderId", "string", getPackageName());
        return id != 0 ? getString(id) : "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
