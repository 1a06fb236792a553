// Stand-in for Google Play services' com.google.android.gms.iid.InstanceIDListenerService
// (no registry here serves Play services); written from the app's callers. A plain Service: the
// stand-in token never changes, so nothing calls onTokenRefresh but a test.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
