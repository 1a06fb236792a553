/*
 * Holds the checkout fields set one by one through the setters and turns them into a request with
 * build. saveState and restoreState copy every field to and from a Bundle under fixed keys. clear
 * resets them for the next checkout. build reads mProducts, so setProducts or restoreState must
 * run before it.
 */
package com.ralvevex.app1019.models.shop;

import android.os.Bundle;

import com.ralvevex.app1019.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the checkout data across the two purchase screens and turns the cart lines into a
 * PurchaseRequestModel. The activity saves and restores it with its state.
 */
public class PurchaseRequestBuilder {
	private static final String TAG = PurchaseRequestBuilder.class.getSimpleName();

	/**
	 * saveState and restoreState must use the same key for each field, or a restored field comes
	 * back empty.
	 */
	private static final String PRODUCTS_EXTRA = "PURCHASE_PRODUCTS_EXTRA";
	private static final String DELIVERY_EXTRA = "PURCHASE_DELIVERY_EXTRA";
	private static final String COUPON_CODE_EXTRA = "PURCHASE_COUPON_CODE_EXTRA";
	private static final String PAYMENT_TYPE_EXTRA = "PURCHASE_PAYMENT_TYPE_EXTRA";
	private static final String COMMENT_EXTRA = "PURCHASE_COMMENT_EXTRA";

	private List<ShopProductModel> mProducts;
	private PurchaseDelivery mDelivery;
	private String mCouponCode;
	private int mPaymentType;
	private String mComment;

	public void setProducts(List<ShopProductModel> products) {
		// The list is kept by reference, so changes to those cart lines before build show in the
		// request.
		mProducts = products;
	}

	public void setDelivery(PurchaseDelivery delivery) {
		mDelivery = delivery;
	}

	public void setCouponCode(String couponCode) {
		mCouponCode = couponCode;
	}

	/**
	 * 0 - credit card, 1 - cash.
	 */
	public void setPaymentType(int paymentType) {
		mPaymentType = paymentType;
	}

	public void setComment(String comment) {
		mComment = comment;
	}

	/**
	 * One request line per cart line, with its picked dimension and picked sub-products.
	 */
	public PurchaseRequestModel build() {
		// mProducts must be set, or the loop throws NullPointerException. Example: a line with
		// quantity 2, dimension 7 and sub-product 5 picked once gives productId, dimensionId 7,
		// quantity 2 and subProducts [5 x 1].
		List<PurchaseRequestModel.PurchaseProduct> products = new ArrayList<>();
		for (ShopProductModel product : mProducts) {
			List<PurchaseRequestModel.PurchaseSubProduct> subProducts = new ArrayList<>();
			// A line whose picks were never filled has null picks and sends an empty sub-product
			// list.
			if (product.pickedSubProducts() != null) {
				for (ShopSubProductModel subProduct : product.pickedSubProducts()) {
					subProducts.add(new PurchaseRequestModel.PurchaseSubProduct(subProduct.id(), subProduct.quantityInCart()));
				}
			}
			ShopDimensionModel dimension = product.pickedDimension();
			// The boxed id stays null when no dimension was picked, so the request carries no
			// dimension for that line.
			products.add(new PurchaseRequestModel.PurchaseProduct(product.id(), dimension != null ? dimension.id() : null,
					product.quantityInCart(), subProducts));
		}
		Logger.v(TAG, "build, products " + products.size() + ", paymentType " + mPaymentType);
		return new PurchaseRequestModel(products, mDelivery, mCouponCode, mPaymentType, mComment);
	}

	public void saveState(Bundle outState) {
		// The list must be Serializable, or this cast throws ClassCastException.
		outState.putSerializable(PRODUCTS_EXTRA, (Serializable) mProducts);
		outState.putSerializable(DELIVERY_EXTRA, mDelivery);
		outState.putString(COUPON_CODE_EXTRA, mCouponCode);
		outState.putInt(PAYMENT_TYPE_EXTRA, mPaymentType);
		outState.putString(COMMENT_EXTRA, mComment);
	}

	public void restoreState(Bundle savedInstanceState) {
		// Keys missing from the Bundle give null and 0, the same values clear sets.
		mProducts = (List<ShopProductModel>) savedInstanceState.getSerializable(PRODUCTS_EXTRA);
		mDelivery = (PurchaseDelivery) savedInstanceState.getSerializable(DELIVERY_EXTRA);
		mCouponCode = savedInstanceState.getString(COUPON_CODE_EXTRA);
		mPaymentType = savedInstanceState.getInt(PAYMENT_TYPE_EXTRA);
		mComment = savedInstanceState.getString(COMMENT_EXTRA);
	}

	public void clear() {
		mProducts = null;
		mDelivery = null;
		mCouponCode = null;
		// 0 is the credit card value, per setPaymentType.
		mPaymentType = 0;
		mComment = null;
	}
}
