/*
 * Builds file Uris for new camera captures in the project camera directory, each named with a
 * second-resolution timestamp: an IMG_ prefix and .png for photos, a VID_ prefix and .mp4 for
 * videos.
 */
package com.ralvevex.app1019.utils;

import android.net.Uri;

import com.ralvevex.app1019.Configuration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraStorageHelper {

	private static final int MEDIA_TYPE_IMAGE = 0;
	private static final int MEDIA_TYPE_VIDEO = 1;
	
	public static Uri getPhotoCameraFileUri() {
		File outputFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
		return Uri.fromFile(outputFile);
	}
	
	public static Uri getVideoCameraFileUri() {
		File outputFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);
		return Uri.fromFile(outputFile);
	}
	
	private static File getOutputMediaFile(int type) {
		// Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
	    File outputFile = null;
	    switch (type) {
	    case MEDIA_TYPE_IMAGE:
	        outputFile = new File(Configuration.PROJECT_CAMERA_DIR + "IMG_"+ timeStamp + ".png");
	        break;
	    case MEDIA_TYPE_VIDEO:
	    	outputFile = new File(Configuration.PROJECT_CAMERA_DIR + "VID_"+ timeStamp + ".mp4");
	        break;
	    }
	    return outputFile;
	}
}
