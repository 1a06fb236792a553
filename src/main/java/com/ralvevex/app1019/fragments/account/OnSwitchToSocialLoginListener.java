/*
 * Callback asking the host to switch to social login, given a social type.
 */
package com.ralvevex.app1019.fragments.account;

public interface OnSwitchToSocialLoginListener {

    void onSwitchedToSocialLogin(int socialType);

}
