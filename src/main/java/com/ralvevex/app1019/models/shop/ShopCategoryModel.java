package com.ralvevex.app1019.models.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A node of the shop's category tree. It holds either sub-categories or products.
 */
public class ShopCategoryModel implements Serializable {

	private static final long serialVersionUID = 3907271538561794126L;

	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("imageName")
	private String mImageName;
	@SerializedName("isAnySubCategory")
	private boolean mIsAnySubCategory;

	public int id() {
		return mId;
	}

	public String name() {
		return mName;
	}

	public String imageName() {
		return mImageName;
	}

	/**
	 * True opens the sub-categories, false the products of this category.
	 */
	public boolean isAnySubCategory() {
		return mIsAnySubCategory;
	}

	@Override
	public String toString() {
		return ShopCategoryModel.class.getSimpleName() +
				", id<" + mId +
				">, name<" + mName +
				">, isAnySubCategory<" + mIsAnySubCategory + ">";
	}
}
