/*
 * Notified when the summary's services section is tapped.
 */
package com.ralvevex.app1019.fragments.booking;

public interface OnServiceTabClickedListener {
	
	void onServiceTabClicked();
}
