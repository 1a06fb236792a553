/*
 * Declares one method that returns the picked services as a list of BookingServiceModel.
 */
package com.ralvevex.app1019.fragments.booking;

import com.ralvevex.app1019.models.booking.BookingServiceModel;

import java.util.List;

public interface PickedServicesProvider {
    List<BookingServiceModel> pickedServices();
}
