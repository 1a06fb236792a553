/*
 * Pairs a service id with whether it was added as a suggestion; Gson writes these as id and
 * isSuggestion.
 */
package com.ralvevex.app1019.models.booking;

import com.google.gson.annotations.SerializedName;

public class ServiceId {

    @SerializedName("id")
    private int mId;
    @SerializedName("isSuggestion")
    private boolean mIsSuggestion;

    public ServiceId(int id, boolean isSuggestion) {
        mId = id;
        mIsSuggestion = isSuggestion;
    }
 
}
