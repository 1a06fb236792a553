package com.ralvevex.app1019.models.shop;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that names one product, e.g. for the wish list.
 */
public class ProductIdModel {

	@SerializedName("productId")
	private int mProductId;

	public ProductIdModel(int productId) {
		mProductId = productId;
	}
}
