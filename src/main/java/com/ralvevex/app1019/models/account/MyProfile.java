/*
 * Read-only view of the signed-in profile as parsed by Gson. It holds identity fields, nested
 * settings and address, and lists of appointments, purchases and feeds. It does not implement
 * Serializable, unlike Account, and only id, image name, display name and the three lists are
 * exposed.
 */
package com.ralvevex.app1019.models.account;

import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.history.AppointmentModel;
import com.ralvevex.app1019.models.history.PurchaseModel;
import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyProfile {

    @SerializedName("id")
    private int mId;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("birthday")
    private long mBirthday;
    @SerializedName("gender")
    private int mGender;
    @SerializedName("settings")
    private AccountSettings mSettings;
    @SerializedName("address")
    private AccountAddress mAddress;
    @SerializedName("appointments")
    private List<AppointmentModel> mAppointments;
    @SerializedName("purchases")
    private List<PurchaseModel> mPurchases;
    @SerializedName("feeds")
    private List<FeedModel> mFeeds;

    public int id() {
        return mId;
    }

    public String imageName() {
        return mImageName;
    }

    /**
     * Both name parts must be non-empty by Utils.isEmpty to build "first last" with one space; if
     * either is missing, the email is returned instead, which may itself be null.
     */
    public String name() {
        if (!Utils.isEmpty(mFirstName) && !Utils.isEmpty(mLastName)) {
            return mFirstName + " " + mLastName;
        }
        return mEmail;
    }

    public List<AppointmentModel> appointments() {
        return mAppointments;
    }

    public List<PurchaseModel> purchases() {
        return mPurchases;
    }

    public List<FeedModel> feeds() {
        return mFeeds;
    }

    /**
     * Prints only id and names; email, lists and nested objects are omitted.
     */
    @Override
    public String toString() {
        return MyProfile.class.getSimpleName()
                + ", id<" + mId + ">"
                + ", firstName<" + mFirstName + ">"
                + ", lastName<" + mLastName + ">";
    }

}
