/*
 * Serializable postal address with country, city, street address and zip code, all strings filled
 * by Gson or by setters. It is the nested address type inside Account and MyProfile.
 */
package com.ralvevex.app1019.models.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountAddress implements Serializable {
    
    /**
     * Fixed serialization stamp; changing it breaks reading of AccountAddress objects serialized
     * earlier, including those inside a serialized Account.
     */
    private static final long serialVersionUID = -4588184928066979203L;

    @SerializedName("country")
    private String mCountry;
    @SerializedName("city")
    private String mCity;
    @SerializedName("address")
    private String mAddress;
    /**
     * The JSON key is the short "zip" while the Java side uses zipCode naming.
     */
    @SerializedName("zip")
    private String mZipCode;

    public String country() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String city() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String address() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String zipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    @Override
    public String toString() {
        return AccountAddress.class.getSimpleName()
                + ", country<" + mCountry + ">"
                + ", city<" + mCity + ">"
                + ", address<" + mAddress + ">"
                + ", zipCode<" + mZipCode + ">";
    }

}
