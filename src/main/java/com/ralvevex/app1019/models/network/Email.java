/*
 * Wraps one address so Gson sends it as an object with a single email field.
 */
package com.ralvevex.app1019.models.network;

import com.google.gson.annotations.SerializedName;

public class Email {

    @SerializedName("email")
    private String mEmail;

    public Email(String email) {
        mEmail = email;
    }
}
