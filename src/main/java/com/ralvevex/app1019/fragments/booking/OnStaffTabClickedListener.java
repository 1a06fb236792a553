/*
 * Notified when the summary's staff section is tapped.
 */
package com.ralvevex.app1019.fragments.booking;

public interface OnStaffTabClickedListener {
	
	void onStaffTabClicked();
}
