/*
 * Holds the owner of a feed post or like, mapping id, userName and imageName from JSON; the
 * setters let FeedModel fill an owner it created itself.
 */
package com.ralvevex.app1019.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedOwner implements Serializable {
	private static final long serialVersionUID = -8582294137399292245L;
	
	/**
	 * Stays 0 when the owner is built by FeedModel's setters rather than decoded, since nothing
	 * here sets it.
	 */
	@SerializedName("id") private int mId;
	@SerializedName("userName") private String mUserName;
	@SerializedName("imageName") private String mImageName;
	
	public int id() {
		return mId;
	}

	public String userName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String imageName() {
		return mImageName;
	}

	public void setImageName(String imageName) {
		mImageName = imageName;
	}

	@Override
	public String toString() {
		String msg = FeedOwner.class.getSimpleName() + ", mId<" + mId + "> mUserName<" + mUserName + ">, mImageName<" + mImageName + ">";
		return msg;
	}
}
