/*
 * Declares one method, onUnregisterDeviceToken, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnUnregisterDeviceTokenListener {
    void onUnregisterDeviceToken();
}
