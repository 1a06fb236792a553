/*
 * Holds one booking category as Gson reads it from the JSON keys id, name, imageName,
 * simpleServices and groupServices, and exposes these through read-only accessors. It is
 * Serializable, so a category can be passed whole together with its nested service lists.
 */
package com.ralvevex.app1019.models.booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookingCategoryModel implements Serializable {

    private static final long serialVersionUID = 7273600446254231409L;

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("simpleServices")
    private List<BookingServiceModel> mSimpleServices;
    @SerializedName("groupServices")
    private List<BookingServiceModel> mGroupServices;

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public String imageName() {
        return mImageName;
    }

    /**
     * Returns the simpleServices list only; group services come from groupServices().
     */
    public List<BookingServiceModel> services() {
        return mSimpleServices;
    }

    public List<BookingServiceModel> groupServices() {
        return mGroupServices;
    }

    @Override
    public String toString() {
        return BookingCategoryModel.class.getSimpleName() + ", id<" + mId + "> name<" + mName + ">";
    }

}
