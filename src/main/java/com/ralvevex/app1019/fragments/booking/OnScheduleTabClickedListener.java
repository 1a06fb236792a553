/*
 * Notified when the summary's date section is tapped.
 */
package com.ralvevex.app1019.fragments.booking;

public interface OnScheduleTabClickedListener {
	
	void onScheduleTabClicked();
}
