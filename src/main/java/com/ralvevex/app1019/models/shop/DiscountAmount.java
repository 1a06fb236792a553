package com.ralvevex.app1019.models.shop;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a coupon code: a percentage taken off the product total, never off shipping.
 */
public class DiscountAmount {

	@SerializedName("discount")
	private int mDiscount;

	public int discount() {
		return mDiscount;
	}
}
