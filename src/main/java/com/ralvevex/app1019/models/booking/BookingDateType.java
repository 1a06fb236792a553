/*
 * Integer codes for the state of a calendar cell, kept in the type of BookingDateModel.
 */
package com.ralvevex.app1019.models.booking;

public interface BookingDateType {

    int EMPTY = 0;
    int ORDINARY =  1;
    int FREE_TIME = 2;
    int BUSY_DAY = 3;
    int SELECTED_DAY = 4;

}
