/*
 * Request body for a password reset: the email plus an appId that create always sets to 1019, sent
 * as email and appId.
 */
package com.ralvevex.app1019.models.network;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordRequest {

    @SerializedName("email")
    private String mEmail;

    @SerializedName("appId")
    private int mAppId;

    public static ForgetPasswordRequest create(String email) {
        ForgetPasswordRequest item = new ForgetPasswordRequest();
        item.mEmail = email;
        item.mAppId = 1019;
        return item;
    }
}
