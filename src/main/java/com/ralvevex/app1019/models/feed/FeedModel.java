/*
 * Holds one feed post decoded by Gson, with each field bound to its JSON key through
 * SerializedName, and Serializable so it can be passed whole. Owner details sit in a nested
 * FeedOwner and dimensions in a MediaSize, and the accessors read through them. A missing owner or
 * an empty owner name comes back as null. A few setters let callers patch the text, time, like
 * state and owner details locally after loading.
 */
package com.ralvevex.app1019.models.feed;

import com.ralvevex.app1019.models.files.MediaSize;
import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedModel implements Serializable {
	private static final long serialVersionUID = 34272775528108977L;

	@SerializedName("id") private int mId;
	@SerializedName("owner") private FeedOwner mFeedOwner;
	@SerializedName("text") private String mText;
	@SerializedName("productId") private Integer mProductId;
	@SerializedName("imageName") private String mImageName;
	@SerializedName("videoName") private String mVideoName;
	/**
	 * imageWidth and imageHeight read through this without a null check, so they need the JSON to
	 * have carried mediaSize.
	 */
	@SerializedName("mediaSize") private MediaSize mMediaSize;
	@SerializedName("createdOn") private long mCreatedOn;
	@SerializedName("ownerType") private int mOwnerType;
	@SerializedName("isLiked") private boolean mIsLiked;
	@SerializedName("amountOfLikes") private int mLikesCount;
	@SerializedName("amountOfComments") private int mCommentsCount;
	
	/**
	 * Unlike the fields above it has no SerializedName, so Gson matches it by its own field name;
	 * no setter exists in this class.
	 */
	private boolean mIsPinned;

	public int id() {
		return mId;
	}

	public boolean isPinned() {
		return mIsPinned;
	}

	public String text() {
		return mText;
	}

	public Integer productId() {
		return mProductId;
	}

	public void setText(String text) {
		mText = text;
	}

	public String imageName() {
		return mImageName;
	}

	public String videoName() {
		return mVideoName;
	}

	public int imageWidth() {
		return mMediaSize.width();
	}

	public int imageHeight() {
		return mMediaSize.height();
	}

	/**
	 * A post counts as video when its video name is one Utils.isEmpty does not reject, whatever
	 * imageName holds.
	 */
	public boolean isVideo() {
        return !Utils.isEmpty(mVideoName);
    }

	public long createdOn() {
		return mCreatedOn;
	}

	public boolean isClient() {
		return mOwnerType == 1;
	}

	public void setCreatedOn(long createdOn) {
		mCreatedOn = createdOn;
	}

	/**
	 * Null only when no owner exists; once setUserName or setUserImageName has built an owner,
	 * this returns 0, the unset int id.
	 */
	public Integer userId() {
		return mFeedOwner == null ? null : mFeedOwner.id();
	}
	
	public String userName() {
		return mFeedOwner != null && !Utils.isEmpty(mFeedOwner.userName()) ? mFeedOwner.userName() : null;
	}

	/**
	 * Creates an empty owner on first use, so the name can be stored even when the JSON had no
	 * owner.
	 */
	public void setUserName(String userName) {
		if (mFeedOwner == null) {
			mFeedOwner = new FeedOwner();
		}
		mFeedOwner.setUserName(userName);
	}
	
	public String userImageName() {
		return mFeedOwner != null && !Utils.isEmpty(mFeedOwner.imageName()) ? mFeedOwner.imageName() : null;
	}
	
	public void setUserImageName(String userImageName) {
		if (mFeedOwner == null) {
			mFeedOwner = new FeedOwner();
		}
		mFeedOwner.setImageName(userImageName);
	}

	public boolean isLiked() {
		return mIsLiked;
	}

	public void setIsLiked(boolean isLiked) {
		mIsLiked = isLiked;
	}

	public int likesCount() {
		return mLikesCount;
	}

	public void setLikesCount(int likesCount) {
		mLikesCount = likesCount;
	}

	public int commentsCount() {
		return mCommentsCount;
	}

	@Override
	public String toString() {
		String msg = FeedModel.class.getSimpleName() + ", id<" + mId + ">, imageName<" + mImageName + ">, videoName<" + mVideoName
				+ ">, createdOn<" + mCreatedOn + ">";
		return msg;
	}
    
}
