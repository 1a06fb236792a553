/*
 * Request body carrying one album item id, which Gson writes under the key ablumFileId exactly as
 * spelled in the annotation.
 */
package com.ralvevex.app1019.models.gallery;

import com.google.gson.annotations.SerializedName;

public class ToggleAlbumItemLikeModel {
	@SerializedName("ablumFileId") private int mAlbumItemId;
	
	public ToggleAlbumItemLikeModel(int albumItemId) {
		mAlbumItemId = albumItemId;
	}
	
	@Override
	public String toString() {
		String msg = ToggleAlbumItemLikeModel.class.getSimpleName() + ", mAlbumItemId<" + mAlbumItemId + ">";
		return msg;
	}
}
