package com.ralvevex.app1019.models.shop;

import com.google.gson.annotations.SerializedName;

public class PurchaseResponse {

	/**
	 * Empty or null when the purchase is complete; otherwise the payment page to open.
	 */
	@SerializedName("redirectUrl")
	private String mRedirectUrl;

	public String redirectUrl() {
		return mRedirectUrl;
	}
}
