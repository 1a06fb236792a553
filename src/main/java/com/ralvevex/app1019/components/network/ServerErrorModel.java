/*
 * Holds an error body that Gson fills from the JSON keys error and message, and reduces it to one
 * readable text in which message wins over error.
 */
package com.ralvevex.app1019.components.network;

import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

public class ServerErrorModel {

    @SerializedName("error")
    private String mError;

    @SerializedName("message")
    private String mMessage;

    /**
     * Returns message if Utils.isEmpty says it is not empty, otherwise error, otherwise null; for
     * example, error "bad" with an empty message gives "bad".
     */
    public String message() {
        if (!Utils.isEmpty(mMessage)) {
            return mMessage;
        } else if (!Utils.isEmpty(mError)) {
            return mError;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(ServerErrorModel.class.getSimpleName())
                .append(", mError<").append(mError)
                .append(">, mMessage<").append(mMessage)
                .append(">");
        return builder.toString();
    }
}
