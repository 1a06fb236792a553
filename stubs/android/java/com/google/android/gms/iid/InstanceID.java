// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID
// (no registry here serves Play services); written from the app's callers. The token is made on
// the device, without Google's servers: "gcm-" + the device's ANDROID_ID, the same on every call.
// The stand-in server keeps push bundles for that token (see gcm.GcmListenerService).
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import java.io.IOException;

public class InstanceID {

    private final Context mContext;

    private InstanceID(Context context) {
        mContext = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        return "gcm-" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
