package com.ralvevex.app1019.models.account;

import com.ralvevex.app1019.utils.NameUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Lightweight, mutable user identity with name, image, email and phone, filled by Gson or built
 * from a UserProfile.
 */
public final class User {

    @SerializedName("id")
    private int mId;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    /**
     * Copies only id, image name and names; email and phone number stay null because UserProfile
     * has neither. A null argument throws NullPointerException at the first accessor call.
     */
    public static User fromUserProfile(UserProfile userProfile) {
        User user = new User();
        user.setId(userProfile.id());
        user.setImageName(userProfile.imageName());
        user.setFirstName(userProfile.firstName());
        user.setLastName(userProfile.lastName());
        return user;
    }

    public int id() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String imageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    public String firstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String lastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    /**
     * Combining the two parts is left to NameUtils.buildFullName, shared with UserProfile so both
     * classes format names the same way.
     */
    public String fullName() {
        return NameUtils.buildFullName(mFirstName, mLastName);
    }

    public String email() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String phoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
    
}
