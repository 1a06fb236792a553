/*
 * Holds what Gson reads from an access-token response: the token and the user's first name, last
 * name and email, as public fields with no accessors.
 */
package com.ralvevex.app1019.models.network;

import com.google.gson.annotations.SerializedName;

public class AccessTokenResponseModel {

    @SerializedName("access_token")
    public String access_token;

    @SerializedName("firstName")
    public String first_name;

    @SerializedName("lastName")
    public String last_name;

    @SerializedName("email")
    public String email;

    @Override
    public String toString() {
        // Prints only the token, not the name or email.
        return AccessTokenResponseModel.class.getSimpleName() + " token<" + access_token + ">";
    }
}
