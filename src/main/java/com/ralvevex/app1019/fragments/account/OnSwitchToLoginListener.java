/*
 * Callback asking the host to switch to the login screen.
 */
package com.ralvevex.app1019.fragments.account;

public interface OnSwitchToLoginListener {

    void onSwitchedToLogin();

}
