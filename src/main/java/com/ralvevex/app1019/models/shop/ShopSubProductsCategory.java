/*
 * Groups sub-products under a category id and name parsed from JSON, and duplicates itself, and
 * lists of itself, the same way ShopSubProductModel does. The nested list is copied through
 * ShopSubProductModel.arrayCopy. equals and hashCode use the id alone, so the name and the
 * contents do not affect them.
 */
package com.ralvevex.app1019.models.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopSubProductsCategory implements Serializable {

	private static final long serialVersionUID = -6467002841745196169L;

	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("subProducts")
	private List<ShopSubProductModel> mSubProducts;

	/**
	 * Returns null for a null list and a new empty list for an empty one; a null element throws
	 * NullPointerException in the copy constructor.
	 */
	public static List<ShopSubProductsCategory> arrayCopy(List<ShopSubProductsCategory> another) {
		List<ShopSubProductsCategory> subProductCategories = null;
		if (another != null) {
			subProductCategories = new ArrayList<>();
			for (ShopSubProductsCategory subProductCategory : another) {
				subProductCategories.add(new ShopSubProductsCategory(subProductCategory));
			}
		}
		return subProductCategories;
	}

	public ShopSubProductsCategory(ShopSubProductsCategory another) {
		mId = another.mId;
		mName = another.mName;

		// Each sub-product becomes a new object, so setting cart quantities on the copy does not
		// change the source category's sub-products.
		mSubProducts = ShopSubProductModel.arrayCopy(another.mSubProducts);
	}

	public int id() {
		return mId;
	}

	public String name() {
		return mName;
	}

	public List<ShopSubProductModel> subProducts() {
		return mSubProducts;
	}

	@Override
	public boolean equals(Object anotherObject) {
		boolean result = true;
		if (this != anotherObject) {
			if (anotherObject == null || getClass() != anotherObject.getClass()) {
				result = false;
			} else {
				ShopSubProductsCategory another = (ShopSubProductsCategory) anotherObject;
				if (mId != another.mId) {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return mId;
	}

	@Override
	public String toString() {
		return ShopSubProductsCategory.class.getSimpleName() +
				", name<" + mName + ">";
	}
}
