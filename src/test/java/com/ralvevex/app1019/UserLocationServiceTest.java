/*
 * Drives UserLocationService under Robolectric with a fixed ANDROID_ID and both GPS and network
 * providers enabled. It then polls the test server's debug state to see what was reported for that
 * device. One test seeds a last-known location on each of the two providers and expects the newer
 * one. The other starts with none and expects no report until a single simulated update arrives.
 * Both also require the service to stop itself, so a test passes only when the report has arrived
 * and the service has called stopSelf.
 */
package com.ralvevex.app1019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/**
 * Background location reporting: UserLocationService takes the device's fix and reports it with
 * PUT PushTracker/Location, read back from the stand-in's device list.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLocationServiceTest {

    /**
     * setUp writes this value into Settings.Secure.ANDROID_ID, and device() matches the server's
     * deviceId fields against it, so a report counts only if it carries this id.
     */
    private static final String DEVICE_ID = "a1b2c3d4e5f60718";

    private StandInServer mServer;
    private Application mApp;
    private ShadowLocationManager mLocation;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        mApp = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        mLocation = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
        // Both providers are enabled, so a location from either one can be used; the first test
        // puts one last-known location on each.
        mLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    @Test
    public void reportsTheNewestLastKnownFix() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The network location has time 1000 and the GPS one has time 2000. The GPS one is newer,
        // so the expected report is 48.85, 2.35 rather than 52.52, 13.40.
        mLocation.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 52.52, 13.40, 1000));
        mLocation.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 48.85, 2.35, 2000));

        final ServiceController<UserLocationService> service = start();

        assertTrue("the fix never reached the stand-in", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Also waiting for isStoppedBySelf checks that the service ended its own work, not
                // just that a report reached the server.
                return device() != null && shadowOf(service.get()).isStoppedBySelf();
            }
        }));
        JsonObject device = device();
        // A delta of 1e-9 allows only floating-point noise, so the coordinates must arrive
        // unrounded.
        assertEquals(48.85, device.get("latitude").getAsDouble(), 1e-9);
        assertEquals(2.35, device.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void withoutAFixWaitsForOneUpdate() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        final ServiceController<UserLocationService> service = start();
        // Gives the service time to report too early; no device entry with a latitude may appear,
        // and the service must still be running while it waits.
        AppHarness.idle(300);
        assertNull("reported before any fix", device());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // simulateLocation delivers the location to registered listeners, so it reaches the
        // service only if the service asked for updates.
        mLocation.simulateLocation(fix(LocationManager.GPS_PROVIDER, -33.87, 151.21, 3000));

        assertTrue("the update never reached the stand-in", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return device() != null && shadowOf(service.get()).isStoppedBySelf();
            }
        }));
        assertEquals(-33.87, device().get("latitude").getAsDouble(), 1e-9);
        assertEquals(151.21, device().get("longitude").getAsDouble(), 1e-9);
    }

    private ServiceController<UserLocationService> start() {
        Intent intent = new Intent(mApp, UserLocationService.class);
        // create() followed by startCommand with flags 0 and start id 1 runs onCreate and then
        // onStartCommand, as one start request would.
        return Robolectric.buildService(UserLocationService.class, intent).create().startCommand(0, 1);
    }

    private static Location fix(String provider, double latitude, double longitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Apart from the coordinates, only the time is set; in the first test it decides which
        // last-known location is the newest.
        location.setTime(time);
        return location;
    }

    /** This device as the stand-in records it, or null while it has not reported. */
    private JsonObject device() throws Exception {
        // The debug state lists the devices the server knows; this request sends no appId or
        // Authorization header.
        Request request = new Request.Builder().url(mServer.origin() + "/api/debug/state").build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            JsonObject state = JsonParser.parseString(response.body().string()).getAsJsonObject();
            for (JsonElement e : state.getAsJsonArray("devices")) {
                JsonObject d = e.getAsJsonObject();
                // An entry for this id whose latitude is missing or JSON null still counts as not
                // reported, so the polling in waitFor keeps going.
                if (DEVICE_ID.equals(d.get("deviceId").getAsString()) && d.has("latitude") && !d.get("latitude").isJsonNull()) {
                    return d;
                }
            }
            // Returning null keeps waitFor polling and is what assertNull expects in the second
            // test.
            return null;
        } finally {
            response.close();
        }
    }
}
