package com.ralvevex.app1019;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 asks the system class loader for android.os.Build$VERSION, which under Robolectric is the
 * uninstrumented android-all jar and fails to initialise. Tests answer with the sandbox's SDK level
 * instead (registered for every test in robolectric.properties).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
