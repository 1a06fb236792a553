/*
 * Report request pairing a feed id with a numeric reason, both fixed at construction and
 * serialized as feedId and reason.
 */
package com.ralvevex.app1019.models.feed;

import com.google.gson.annotations.SerializedName;

public class ReportModel {
	@SerializedName("feedId") private int mFeedId;
	@SerializedName("reason") private int mReason;
	
	public ReportModel(int feedId, int reason) {
		mFeedId = feedId;
		mReason = reason;
	}
}
