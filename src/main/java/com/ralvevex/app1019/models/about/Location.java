/*
 * Gson-mapped place pairing a free-text address with a nested Coordinates object, both read-only
 * after parsing.
 */
package com.ralvevex.app1019.models.about;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("address")
    private String mAddress;
    @SerializedName("coordinates")
    private Coordinates mCoordinates;

    public String address() {
        return mAddress;
    }

    public Coordinates coordinates() {
        return mCoordinates;
    }

    @Override
    public String toString() {
        // Nested coordinates print through their own toString, or as "null" when absent.
        return Location.class.getSimpleName()
                + ", address<" + mAddress + ">"
                + ", coordinates<" + mCoordinates + ">";
    }

}
