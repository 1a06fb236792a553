/*
 * Builds the body that registers a token for this device: the token, an application type and the
 * device's Android ID, sent under the JSON names shown. create fills all three fields, reading the
 * ID from Settings.Secure, and the setters allow building an instance by hand.
 */
package com.ralvevex.app1019.models.network;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenModel {

    /**
     * Value create always puts into ApplicationType.
     */
    public static final int APP_TYPE_ANDROID = 0;

    @SerializedName("Token")
    private String mToken;

    @SerializedName("ApplicationType")
    private int mApplicationType;

    @SerializedName("UniqueDeviceIdentifier")
    private String mDeviceId;

    public static DeviceTokenModel create(ContentResolver contentResolver, String token) {
        DeviceTokenModel deviceTokenModel = new DeviceTokenModel();
        deviceTokenModel.setToken(token);
        deviceTokenModel.setApplicationType(DeviceTokenModel.APP_TYPE_ANDROID);

        // ANDROID_ID comes from secure settings; the annotation silences the lint warning about
        // hardware identifiers. Whatever getString returns, including null, is stored as the
        // device ID.
        @SuppressLint("HardwareIds")
        String deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        deviceTokenModel.setDeviceId(deviceId);

        return deviceTokenModel;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setApplicationType(int applicationType) {
        mApplicationType = applicationType;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public String toString() {
        // The application type is not printed.
        return DeviceTokenModel.class.getSimpleName() + ", token<" + mToken + ">, deviceId<" + mDeviceId + ">";
    }
}
