/*
 * Callback an activity implements to learn that login has completed.
 */
package com.ralvevex.app1019.fragments.account;

public interface OnLoginCompletedListener {

    void onLoginCompleted();

}
