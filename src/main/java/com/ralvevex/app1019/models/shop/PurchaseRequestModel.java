package com.ralvevex.app1019.models.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a purchase: the cart lines, delivery, coupon code, payment type and comment. Built by
 * PurchaseRequestBuilder.
 */
public class PurchaseRequestModel {

	@SerializedName("products")
	private List<PurchaseProduct> mProducts;
	@SerializedName("delivery")
	private PurchaseDelivery mDelivery;
	/**
	 * As typed by the buyer; "" for none.
	 */
	@SerializedName("couponCode")
	private String mCouponCode;
	/**
	 * 0 - credit card, 1 - cash.
	 */
	@SerializedName("paymentType")
	private int mPaymentType;
	@SerializedName("comment")
	private String mComment;

	public PurchaseRequestModel(List<PurchaseProduct> products, PurchaseDelivery delivery, String couponCode,
								int paymentType, String comment) {
		mProducts = products;
		mDelivery = delivery;
		mCouponCode = couponCode;
		mPaymentType = paymentType;
		mComment = comment;
	}

	/**
	 * One cart line. The dimension id is left out when no dimension was picked. Sub-product
	 * quantities are per unit of the product.
	 */
	public static class PurchaseProduct {
		@SerializedName("productId")
		private int mProductId;
		@SerializedName("dimensionId")
		private Integer mDimensionId;
		@SerializedName("quantity")
		private int mQuantity;
		@SerializedName("subProducts")
		private List<PurchaseSubProduct> mSubProducts;

		public PurchaseProduct(int productId, Integer dimensionId, int quantity, List<PurchaseSubProduct> subProducts) {
			mProductId = productId;
			mDimensionId = dimensionId;
			mQuantity = quantity;
			mSubProducts = subProducts;
		}
	}

	public static class PurchaseSubProduct {
		@SerializedName("id")
		private int mId;
		@SerializedName("quantity")
		private int mQuantity;

		public PurchaseSubProduct(int id, int quantity) {
			mId = id;
			mQuantity = quantity;
		}
	}
}
