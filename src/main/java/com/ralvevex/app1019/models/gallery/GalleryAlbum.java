/*
 * Holds one gallery album decoded from JSON, with its id, name, imageName and file count. It is
 * read-only here and Serializable so it can be passed whole.
 */
package com.ralvevex.app1019.models.gallery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryAlbum implements Serializable {
	private static final long serialVersionUID = 1184343365738615940L;
	
	@SerializedName("id") private int mId;
	@SerializedName("imageName") private String mImageName;
	/**
	 * Bound to the JSON key amountOfFiles rather than to a key matching the field's name.
	 */
	@SerializedName("amountOfFiles") private int mItemsCount;
	@SerializedName("name") private String mName;
	
	public int id() {
		return mId;
	}
	
	public String imageName() {
		return mImageName;
	}
	
	public int itemsCount() {
		return mItemsCount;
	}
	
	public String name() {
		return mName;
	}
	
	@Override
	public String toString() {
		String msg = GalleryAlbum.class.getSimpleName() + ", id<" + mId + ">, imageName<" + mImageName + ">, itemsCount<" + mItemsCount + ">";
		return msg;
	}
	
}
