/*
 * Declares one method that returns the picked group duration as an int.
 */
package com.ralvevex.app1019.fragments.booking;

public interface PickedGroupDurationProvider {
    int pickedGroupDuration();
}
