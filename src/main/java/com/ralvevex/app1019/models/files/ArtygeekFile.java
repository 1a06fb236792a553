/*
 * Describes one media attachment, image or video, with its size, decoded by Gson and Serializable
 * so it can be passed whole. The copy constructor and arrayCopy make deep copies, so changing a
 * copy with setImageName leaves the source list as it was. equals and hashCode compare only the
 * two names and ignore the size.
 */
package com.ralvevex.app1019.models.files;

import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArtygeekFile implements Serializable {
	private static final long serialVersionUID = 543675181758287051L;
	
	@SerializedName("imageName") private String mImageName;
	@SerializedName("videoName") private String mVideoName;
	@SerializedName("mediaSize") private MediaSize mMediaSize;
	
	/**
	 * Returns null for a null list; otherwise returns a new list of copied elements in the same
	 * order.
	 */
	public static List<ArtygeekFile> arrayCopy(List<ArtygeekFile> another) {
		List<ArtygeekFile> files = null;
		if (another != null) {
			files = new ArrayList<>();
			for (ArtygeekFile file : another) {
				files.add(new ArtygeekFile(file));
			}
		}
		return files;
	}
	
	public ArtygeekFile() {
		
	}
	
	/**
	 * The MediaSize is copied too, so the source must have one; the name strings are immutable and
	 * can be shared.
	 */
	public ArtygeekFile(ArtygeekFile another) {
		mImageName = another.mImageName;
		mVideoName = another.mVideoName;
		mMediaSize = new MediaSize(another.mMediaSize);
	}
	
	public void setImageName(String name) {
		mImageName = name;
	}
	
	public String imageName() {
		return mImageName;
	}
	
	public String videoName() {
		return mVideoName;
	}
	
	/**
	 * Any non-null video name, even an empty one, marks the file as a video.
	 */
	public boolean isVideo() {
		return mVideoName != null;
	}

	public MediaSize mediaSize() {
		return mMediaSize;
	}
	
	@Override
	public boolean equals(Object anotherObject) {
		boolean result = true;
		if (this == anotherObject) {
			result = true;
		} else if (anotherObject == null || getClass() != anotherObject.getClass()) {
			result = false;
		} else {
			ArtygeekFile another = (ArtygeekFile) anotherObject;
			if (!Utils.equalsObjects(mImageName, another.mImageName) || !Utils.equalsObjects(mVideoName, another.mVideoName)) {
				result = false;
			}
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		// Uses the same two names as equals, so equal files hash alike; for imageName "a" and no
		// video the result is 31 * 97 + 0 = 3007.
		int result = mImageName != null ? mImageName.hashCode() : 0;
		return 31 * result + (mVideoName != null ? mVideoName.hashCode() : 0);
	}
	
	@Override
	public String toString() {
		String msg = ArtygeekFile.class.getSimpleName() + "imageName<" + mImageName + ">, videoName<" + mVideoName + ">, mediaSize<" + mMediaSize + ">";
		return msg;
	}
	
}
