/*
 * Request body naming the feed whose like state should flip; it carries only that id, serialized
 * as feedId.
 */
package com.ralvevex.app1019.models.feed;

import com.google.gson.annotations.SerializedName;

public class ToggleFeedLikeModel {
	@SerializedName("feedId") private int mFeedId;
	
	public ToggleFeedLikeModel(int feedId) {
		mFeedId = feedId;
	}
	
	@Override
	public String toString() {
		String msg = ToggleFeedLikeModel.class.getSimpleName() + ", mFeedId<" + mFeedId + ">";
		return msg;
	}
}
