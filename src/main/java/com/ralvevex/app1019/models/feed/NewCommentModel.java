/*
 * Outgoing comment request: callers set the target feed id and the text, and Gson writes them
 * under the keys feedId and text.
 */
package com.ralvevex.app1019.models.feed;

import com.google.gson.annotations.SerializedName;

public class NewCommentModel {
	@SerializedName("feedId") private int mFeedId;
	@SerializedName("text") private String mText;
	
	public void setFeedId(int id) {
		mFeedId = id;
	}
	
	public void setText(String text) {
		mText = text;
	}
	
	@Override
	public String toString() {
		String msg = NewCommentModel.class.getSimpleName() + ", mFeedId<" + mFeedId + ">, mText<" + mText + ">";
		return msg;
	}
}
