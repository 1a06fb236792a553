/*
 * Declares one method, onRegisterDeviceToken, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnRegisterDeviceTokenListener {
    void onRegisterDeviceToken();
}
