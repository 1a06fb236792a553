/*
 * Outgoing request for a new post, filled through setters and serialized by Gson as text,
 * imageName and videoName; any field left unset stays null, which Gson by default omits.
 */
package com.ralvevex.app1019.models.feed;

import com.google.gson.annotations.SerializedName;

public class NewFeedModel {
	@SerializedName("text") private String mText;
	@SerializedName("imageName") private String mImageName;
	@SerializedName("videoName") private String mVideoName;

	public void setText(String text) {
		mText = text;
	}
	
	public void setImageName(String imageName) {
		mImageName = imageName;
	}
	
	public void setVideoName(String videoName) {
		mVideoName = videoName;
	}
	
	@Override
	public String toString() {
		String msg = NewFeedModel.class.getSimpleName() + ", text<" + mText + ">, image<" + mImageName + ">, video<" + mVideoName + ">";
		return msg;
	}
}
