/*
 * Holds the width and height of a media item as mapped from JSON, with an aspect ratio that falls
 * back to a default when either side is not positive.
 */
package com.ralvevex.app1019.models.files;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MediaSize implements Serializable {
	/**
	 * The float cast comes before the division, giving about 1.778 instead of the integer 1.
	 */
	public static final float DEFAULT_ASPECT_RATIO = (float)16 / 9;
	
	@SerializedName("width") private int mWidth;
	@SerializedName("height") private int mHeight;
	
	public MediaSize() {
		
	}

	public MediaSize(MediaSize another) {
		mWidth = another.mWidth;
		mHeight = another.mHeight;
	}

	public int width() {
		return mWidth;
	}
	
	public void setWidth(int width) {
		mWidth = width;
	}

	public int height() {
		return mHeight;
	}
	
	public void setHeight(int height) {
		mHeight = height;
	}
	
	public boolean isValid() {
		return mWidth > 0 && mHeight > 0;
	}

	/**
	 * For 1920 by 1080 this gives about 1.778; for 0 by 1080 isValid fails and the default is
	 * returned, so it never divides by zero.
	 */
	public float aspectRatio() {
		return isValid() ? (float) mWidth / mHeight : DEFAULT_ASPECT_RATIO;
	}

	@Override
	public String toString() {
		String msg = MediaSize.class.getSimpleName() + "width<" + mWidth + ">, height<" + mHeight + ">";
		return msg;
	}
	
}
