/*
 * Declares one method that returns the picked date as a long.
 */
package com.ralvevex.app1019.fragments.booking;

public interface PickedDateProvider {
    long pickedDate();
}
