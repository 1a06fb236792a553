/*
 * Callback asking the host to switch to the sign-in screen.
 */
package com.ralvevex.app1019.fragments.account;

public interface OnSwitchToSignInListener {

    void onSwitchedToSignIn();

}
