/*
 * Gson-mapped contact details read by accessors: an email, a description, and lists of PhoneNumber
 * and Location entries, each bound to the JSON key in its annotation. With no constructor or
 * initialisers, any key missing from the JSON leaves its field null.
 */
package com.ralvevex.app1019.models.about;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppDetailsModel {

    private static final String TAG = AppDetailsModel.class.getSimpleName();

    @SerializedName("email")
    private String mEmail;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("phoneNumbers")
    private List<PhoneNumber> mPhoneNumbers;
    @SerializedName("locations")
    private List<Location> mLocations;

    public String email() {
        return mEmail;
    }

    public String description() {
        return mDescription;
    }

    public List<PhoneNumber> phoneNumbers() {
        return mPhoneNumbers;
    }

    public List<Location> locations() {
        return mLocations;
    }

}
