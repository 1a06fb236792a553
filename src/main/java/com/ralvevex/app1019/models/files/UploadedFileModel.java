/*
 * Response for an uploaded file; Gson fills the fileName and thumbnail keys, and nothing here
 * changes them afterwards.
 */
package com.ralvevex.app1019.models.files;

import com.google.gson.annotations.SerializedName;

public class UploadedFileModel {
    @SerializedName("fileName") private String mFileName;
    @SerializedName("thumbnail") private String mThumbnail;

    public String fileName() {
        return mFileName;
    }

    public String thumbnail() {
        return mThumbnail;
    }
}
