/*
 * Holds one like entry decoded by Gson, exposing owner details through a FeedOwner that may be
 * absent.
 */
package com.ralvevex.app1019.models.feed;

import com.google.gson.annotations.SerializedName;

public class LikeModel {

    @SerializedName("id")
    private int mId;

    @SerializedName("owner")
    private FeedOwner mFeedOwner;

    @SerializedName("ownerType")
    private int mOwnerType;

    @SerializedName("createdOn")
    private long mCreatedOn;

    /**
     * Returns -1 when no owner was decoded, whereas FeedModel.userId returns null in that case.
     */
    public int ownerId() {
        return mFeedOwner == null ? -1 : mFeedOwner.id();
    }

    /**
     * True only for an owner type of exactly 1.
     */
    public boolean isClient() {
        return mOwnerType == 1;
    }

    public String ownerName() {
        return mFeedOwner == null ? null : mFeedOwner.userName();
    }

    public String ownerImageName() {
        return mFeedOwner == null ? null : mFeedOwner.imageName();
    }

    @Override
    public String toString() {
        String msg = LikeModel.class.getSimpleName() + ", mId<" + mId + ">, mFeedOwner<" + mFeedOwner + ">";
        return msg;
    }
}
