/*
 * Carries a staff id, a start time, a service type and a list of ServiceId entries for Gson to
 * serialize; create derives all of these from the selected staff and service models.
 */
package com.ralvevex.app1019.models.booking;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingReceiptModel {

    public static BookingReceiptModel create(BookingStaffModel staff, List<BookingServiceModel> services, long startTime) {
        List<ServiceId> serviceIds = new ArrayList<>();
        for (BookingServiceModel serviceModel : services) {
            serviceIds.add(new ServiceId(serviceModel.id(), serviceModel.isSuggestion()));
        }
        // The type is taken from the first service alone, and an empty list yields -1; a null
        // staff or list fails with NullPointerException.
        int type = !services.isEmpty() ? services.get(0).type() : -1;
        return new BookingReceiptModel(staff.id(), startTime, type, serviceIds);
    }

    @SerializedName("staffId")
    private int mStaffId;
    @SerializedName("type")
    private int mType;
    @SerializedName("services")
    private List<ServiceId> mServices;
    @SerializedName("startTime")
    private long mStartTime;

    public BookingReceiptModel(int staffId, long startTime, int type, List<ServiceId> serviceIds) {
        mStaffId = staffId;
        mStartTime = startTime;
        mType = type;
        mServices = serviceIds;
    }

}
