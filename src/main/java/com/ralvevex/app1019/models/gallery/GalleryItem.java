/*
 * Holds one picture in a gallery album, decoded from JSON. Its like flag and like count can be
 * changed locally through the setters, so the shown state can change without reloading the item.
 */
package com.ralvevex.app1019.models.gallery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryItem implements Serializable {
	private static final long serialVersionUID = 5172419993227461772L;

	@SerializedName("id") private int mId;
	@SerializedName("imageName") private String mImageName;
	@SerializedName("isLiked") private boolean mIsLiked;
	@SerializedName("amountOfLikes") private int mLikesCount;
	
	public int id() {
		return mId;
	}
	
	public String imageName() {
		return mImageName;
	}
	
	/**
	 * The flag and the count are separate fields and nothing here keeps them in step, so callers
	 * must update both.
	 */
	public void setIsLiked(boolean isLiked) {
		mIsLiked = isLiked;
	}
	
	public boolean isLiked() {
		return mIsLiked;
	}
	
	public void setLikesCount(int likesCount) {
		mLikesCount = likesCount;
	}
	
	public int likesCount() {
		return mLikesCount;
	}
	
	@Override
	public String toString() {
		String msg = GalleryItem.class.getSimpleName() + ", mId<" + mId + ">, mImageName<" + mImageName + ">, mIsLiked<" + mIsLiked + ">, mLikesCount<" + mLikesCount + ">";
		return msg;
	}
}
