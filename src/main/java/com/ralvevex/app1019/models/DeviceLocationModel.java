/*
 * Pairs coordinates with a device identifier for Gson. SerializedName fixes the JSON keys, so
 * renaming the fields leaves the wire format unchanged.
 */
package com.ralvevex.app1019.models;

import com.ralvevex.app1019.models.about.Coordinates;
import com.google.gson.annotations.SerializedName;

public class DeviceLocationModel {

	@SerializedName("coordinates")
	Coordinates mCoordinates;
	@SerializedName("uniqueDeviceIdentifier")
	String mUniqueDeviceIdentifier;

	public DeviceLocationModel(Coordinates coordinates, String uniqueDeviceIdentifier) {
		mCoordinates = coordinates;
		mUniqueDeviceIdentifier = uniqueDeviceIdentifier;
	}
}
