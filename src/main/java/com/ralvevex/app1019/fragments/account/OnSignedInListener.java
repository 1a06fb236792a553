/*
 * Callback that receives the name and email once sign-in succeeds.
 */
package com.ralvevex.app1019.fragments.account;

public interface OnSignedInListener {

    void onSignedIn(String name, String email);

}
