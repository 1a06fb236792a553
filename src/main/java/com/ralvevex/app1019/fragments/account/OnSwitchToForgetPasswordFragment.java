/*
 * Callback asking the host to switch to the forgotten-password screen.
 */
package com.ralvevex.app1019.fragments.account;

public interface OnSwitchToForgetPasswordFragment {

    void onSwitchedToForgetPassword();

}
