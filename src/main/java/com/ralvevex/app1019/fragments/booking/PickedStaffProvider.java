/*
 * Declares one method that returns the picked staff member as a BookingStaffModel.
 */
package com.ralvevex.app1019.fragments.booking;

import com.ralvevex.app1019.models.booking.BookingStaffModel;

public interface PickedStaffProvider {
    BookingStaffModel pickedStaff();
}
