/*
 * Carries the staff id, app id, a date time, the service type and ServiceId entries under
 * capitalized Gson keys; instances come only from create, since the constructor is private.
 */
package com.ralvevex.app1019.models.booking;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CalendarRequestModel {

    public static CalendarRequestModel create(BookingStaffModel staff, List<BookingServiceModel> services,
            int appId, long dateTime) {
        // Each selected service is reduced to its id and suggestion flag, in the order of the
        // list.
        List<ServiceId> serviceIds = new ArrayList<>();
        for (BookingServiceModel serviceModel : services) {
            serviceIds.add(new ServiceId(serviceModel.id(), serviceModel.isSuggestion()));
        }
        // As in BookingReceiptModel, the type comes from the first service only, and an empty list
        // yields -1.
        int type = !services.isEmpty() ? services.get(0).type() : -1;
        return new CalendarRequestModel(staff.id(), appId, dateTime, type, serviceIds);
    }

    @SerializedName("StaffId")
    private int mStaffId;
    @SerializedName("AppId")
    private int mAppId;
    @SerializedName("DateTime")
    private long mDateTime;
    @SerializedName("Type")
    private int mType;
    @SerializedName("Services")
    private List<ServiceId> mServiceIds;

    private CalendarRequestModel(int staffId, int appId, long dateTime, int type, List<ServiceId> serviceIds) {
        mStaffId = staffId;
        mAppId = appId;
        mDateTime = dateTime;
        mType = type;
        mServiceIds = serviceIds;
    }

    @Override
    public String toString() {
        // Logs only the number of services, printing 0 for a null or empty list.
        return CalendarRequestModel.class.getSimpleName() + ", staffId<" + mStaffId + ">" +
                ", dateTime<" + mDateTime + ">, services<" +
                (mServiceIds != null && !mServiceIds.isEmpty() ? mServiceIds.size() : "0") + ">";
    }

}
