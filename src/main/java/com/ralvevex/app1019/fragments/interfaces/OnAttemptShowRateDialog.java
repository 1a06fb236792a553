/*
 * Declares one method, attemptShowRateDialog, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnAttemptShowRateDialog {
    void attemptShowRateDialog();
}
