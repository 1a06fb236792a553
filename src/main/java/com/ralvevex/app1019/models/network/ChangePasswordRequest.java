/*
 * Request body carrying the old and new password, which Gson sends as oldPassword and newPassword;
 * create fills both fields.
 */
package com.ralvevex.app1019.models.network;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @SerializedName("oldPassword")
    private String mOldPassword;
    @SerializedName("newPassword")
    private String mNewPassword;

    public static ChangePasswordRequest create(String oldPassword, String newPassword) {
        ChangePasswordRequest item = new ChangePasswordRequest();
        item.mOldPassword = oldPassword;
        item.mNewPassword = newPassword;
        return item;
    }
}
