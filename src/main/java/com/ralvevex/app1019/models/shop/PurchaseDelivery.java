package com.ralvevex.app1019.models.shop;

import com.ralvevex.app1019.models.account.AccountAddress;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How an order reaches the buyer. It is kept in a Bundle by PurchaseRequestBuilder.
 */
public class PurchaseDelivery implements Serializable {

	private static final long serialVersionUID = 7710950612734389871L;

	/**
	 * 0 - delivery, 1 - pick from store.
	 */
	@SerializedName("deliveryType")
	private int mDeliveryType;
	/**
	 * Set for delivery only.
	 */
	@SerializedName("address")
	private AccountAddress mAddress;
	/**
	 * 0 when no provider was chosen.
	 */
	@SerializedName("shipmentProviderId")
	private int mShipmentProviderId;

	public void setDeliveryType(int deliveryType) {
		mDeliveryType = deliveryType;
	}

	public void setAddress(AccountAddress address) {
		mAddress = address;
	}

	public void setShipmentProviderId(int shipmentProviderId) {
		mShipmentProviderId = shipmentProviderId;
	}
}
