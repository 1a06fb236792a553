/*
 * Editable account record, filled by Gson from the keys in its annotations and changed afterwards
 * through setters, which overwrite the fields in place. It implements Serializable, and its nested
 * AccountSettings and AccountAddress also implement it, so the whole object graph can pass through
 * Java serialization. The id has only a getter, so once an instance exists, only deserialization
 * can set it.
 */
package com.ralvevex.app1019.models.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * Fixed version stamp for Java serialization; changing it makes previously serialized Account
     * objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -9205381642569744360L;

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
     * Birthday is kept as a raw long and passed through unchanged by the getter and setter.
     */
    @SerializedName("birthday")
    private long mBirthday;
    /**
     * Gender is a plain int with no validation in the setter; any integer is stored.
     */
    @SerializedName("gender")
    private int mGender;
    /**
     * JSON key "settings" maps to this field, which the accessors call settings() and setSettings.
     */
    @SerializedName("settings")
    private AccountSettings mAccountSettings;
    @SerializedName("address")
    private AccountAddress mAccountAddress;

    public int id() {
        return mId;
    }

    public String phoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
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

    public String email() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public long birthday() {
        return mBirthday;
    }

    public void setBirthday(long birthday) {
        mBirthday = birthday;
    }

    public int gender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public AccountSettings settings() {
        return mAccountSettings;
    }

    public void setSettings(AccountSettings accountSettings) {
        mAccountSettings = accountSettings;
    }

    public AccountAddress address() {
        return mAccountAddress;
    }

    public void setAddress(AccountAddress accountAddress) {
        mAccountAddress = accountAddress;
    }

    /**
     * Gender is not included in this text; nested settings and address use their own toString, or
     * print "null" when unset.
     */
    @Override
    public String toString() {
        return Account.class.getSimpleName()
                + ", id<" + mId + ">"
                + ", imageName<" + mImageName + ">"
                + ", firstName<" + mFirstName + ">"
                + ", lastName<" + mLastName + ">"
                + ", email<" + mEmail + ">"
                + ", phoneNumber<" + mPhoneNumber + ">"
                + ", birthday<" + mBirthday + ">"
                + ", settings<" + mAccountSettings + ">"
                + ", address<" + mAccountAddress + ">";
    }

}
