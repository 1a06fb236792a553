package com.ralvevex.app1019.models.shop;

import com.ralvevex.app1019.models.Price;
import com.ralvevex.app1019.models.tools.ShopPriceExtractor;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A size or variant of a product, with its own stock, prices and discount. Its price replaces the
 * product's price. It is deliberately not Priceable, so PriceFormatter.format takes it as a
 * Discountable without a cast.
 */
public class ShopDimensionModel implements Serializable, Discountable {

	private static final long serialVersionUID = 2286913070461727145L;

	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("quantity")
	private int mQuantity;
	@SerializedName("prices")
	private List<Price> mPrices;
	@SerializedName("discount")
	private int mDiscount;

	/**
	 * A null list gives null; otherwise a new list of copies.
	 */
	public static List<ShopDimensionModel> arrayCopy(List<ShopDimensionModel> another) {
		List<ShopDimensionModel> dimensions = null;
		if (another != null) {
			dimensions = new ArrayList<>();
			for (ShopDimensionModel dimension : another) {
				dimensions.add(new ShopDimensionModel(dimension));
			}
		}
		return dimensions;
	}

	public ShopDimensionModel(ShopDimensionModel another) {
		mId = another.mId;
		mName = another.mName;
		mQuantity = another.mQuantity;
		mPrices = Price.arrayCopy(another.mPrices);
		mDiscount = another.mDiscount;
	}

	public int id() {
		return mId;
	}

	public String name() {
		return mName;
	}

	/**
	 * Stock of this dimension; 0 means none.
	 */
	public int quantity() {
		return mQuantity;
	}

	/**
	 * A percentage, e.g. 20 for 20% off.
	 */
	public int discount() {
		return mDiscount;
	}

	@Override
	public boolean isDiscount() {
		return mDiscount > 0;
	}

	/**
	 * The full price, before the discount.
	 */
	public double price(int currencyId) {
		return ShopPriceExtractor.extract(mPrices, currencyId);
	}

	/**
	 * Example: a price of 50 with a discount of 20 gives 40.
	 */
	@Override
	public double discountedPrice(int currencyId) {
		return price(currencyId) * (100 - mDiscount) / 100;
	}
}
