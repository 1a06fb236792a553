/*
 * Longitude and latitude pair, filled either by Gson from the keys "longitude" and "latitude" or
 * through the constructor, and read back through accessors.
 */
package com.ralvevex.app1019.models.about;

import com.google.gson.annotations.SerializedName;

public class Coordinates {

    @SerializedName("longitude")
    private double mLongitude;
    @SerializedName("latitude")
    private double mLatitude;

    /**
     * Arguments come longitude first and latitude second, the reverse of the usual
     * latitude-longitude order, so swapped callers would silently transpose the point.
     */
    public Coordinates(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
    }

    public double longitude() {
        return mLongitude;
    }

    public double latitude() {
        return mLatitude;
    }

    @Override
    public String toString() {
        return Coordinates.class.getSimpleName()
                + ", longitude<" + mLongitude + ">"
                + ", latitude<" + mLatitude + ">";
    }

}
