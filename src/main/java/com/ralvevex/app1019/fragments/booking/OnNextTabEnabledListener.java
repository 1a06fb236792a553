/*
 * Callback that answers with a boolean whether the next tab is enabled.
 */
package com.ralvevex.app1019.fragments.booking;

public interface OnNextTabEnabledListener {
	boolean onNextTabEnabled();
}
