/*
 * Holds an entry read by Gson with an id, name, profession, image name and a list of
 * BookingCategoryModel categories, each of which carries its own simple and group services. It is
 * Serializable, so the whole tree can be passed together.
 */
package com.ralvevex.app1019.models.booking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookingServicesModel implements Serializable {
    
    private static final long serialVersionUID = -3767557295648331646L;
    
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("profession")
    private String mProfession;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("categories")
    private List<BookingCategoryModel> mCategories;

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public String profession() {
        return mProfession;
    }

    public String imageName() {
        return mImageName;
    }

    /**
     * Null when the JSON has no categories key, since Gson leaves missing fields unset.
     */
    public List<BookingCategoryModel> categories() {
        return mCategories;
    }

    @Override
    public String toString() {
        return BookingServicesModel.class.getSimpleName() +
                ", id<" + mId + ">, name<" + mName + ">";
    }

}
