// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult
// (no registry here serves Play services); written from the app's callers.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
