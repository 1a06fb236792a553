/*
 * Holds one sub-product parsed from JSON through Gson field names, plus a cart quantity that is
 * set locally, and prices it per currency. The copy constructor and arrayCopy duplicate whole
 * lists, and ShopSubProductsCategory uses arrayCopy for its nested list. There are two price
 * sources: price and totalPrice read the per-currency prices list, while the purchased getters
 * return the single price, symbol and amount fields as received. equals and hashCode go by id and
 * cart quantity together, so the same item at two quantities counts as two different values.
 */
package com.ralvevex.app1019.models.shop;

import com.ralvevex.app1019.models.Price;
import com.ralvevex.app1019.models.Priceable;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.models.tools.ShopPriceExtractor;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopSubProductModel implements Serializable, Priceable {
	
	private static final long serialVersionUID = -5873725972076397338L;
	
	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("description")
	private String mDescription;
	@SerializedName("amount")
	private int mAmount;
	@SerializedName("price")
	private double mPrice;
	@SerializedName("currencySymbol")
	private String mCurrencySymbol;
	@SerializedName("prices")
	private List<Price> mPrices;
	@SerializedName("files")
	private List<ArtygeekFile> mFiles;
	
	/**
	 * This field has no serialized name and changes only through setQuantityInCart. It feeds
	 * totalPrice, equals and hashCode, so changing it while the object sits in a hash set or map
	 * leaves the object under its old hash.
	 */
	private int mQuantityInCart;
	
	/**
	 * Returns null for a null list and a new empty list for an empty one. Each element goes
	 * through the copy constructor, so a null element throws NullPointerException.
	 */
	public static List<ShopSubProductModel> arrayCopy(List<ShopSubProductModel> another) {
		List<ShopSubProductModel> subProducts = null;
		if (another != null) {
			subProducts = new ArrayList<>();
			for (ShopSubProductModel subProduct : another) {
				subProducts.add(new ShopSubProductModel(subProduct));
			}
		}
		return subProducts;
	}
	
	/**
	 * Scalars and strings are taken as they are, the prices and files lists are rebuilt through
	 * the arrayCopy of Price and ArtygeekFile, and the cart quantity is carried over.
	 */
	public ShopSubProductModel(ShopSubProductModel another) {
		mId = another.mId;
		mName = another.mName;
		mDescription = another.mDescription;
		mAmount = another.mAmount;
		mPrice = another.mPrice;
		mCurrencySymbol = another.mCurrencySymbol;
		mPrices = Price.arrayCopy(another.mPrices);
		mFiles = ArtygeekFile.arrayCopy(another.mFiles);
		mQuantityInCart = another.mQuantityInCart;
	}

	public int id() {
		return mId;
	}

	public String name() {
		return mName;
	}

	/**
	 * Delegates to ShopPriceExtractor with the prices list; the single price field is not read
	 * here.
	 */
	@Override
	public double price(int currencyId) {
		return ShopPriceExtractor.extract(mPrices, currencyId);
	}

	/**
	 * Multiplies the cart quantity by the unit price for that currency, for example 3 in the cart
	 * at 2.5 gives 7.5.
	 */
	public double totalPrice(int currencyId) {
		return mQuantityInCart * price(currencyId);
	}

	public List<ArtygeekFile> files() {
		return mFiles;
	}
	
	/**
	 * Returns the first attached file's image name, or null when the files list is null or empty.
	 */
	public String productPicture() {
		String picture = null;
		if (mFiles != null && !mFiles.isEmpty()) {
			picture = mFiles.get(0).imageName();
		}
		return picture;
	}
	
	public void setQuantityInCart(int quantityInCart) {
		mQuantityInCart = quantityInCart;
	}

	public int quantityInCart() {
		return mQuantityInCart;
	}
	
	public double purchasedPrice() {
		return mPrice;
	}
	
	public String purchasedCurrencySymbol() {
		return mCurrencySymbol;
	}
	
	public int purchasedAmount() {
		return mAmount;
	}
	
	@Override
	public boolean equals(Object anotherObject) {
		boolean result = true;
		if (this != anotherObject) {
			if (anotherObject == null || getClass() != anotherObject.getClass()) {
				result = false;
			}
			else {
				ShopSubProductModel another = (ShopSubProductModel) anotherObject;
				if (mId != another.mId || mQuantityInCart != another.mQuantityInCart) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Combines the same two fields that equals compares, so equal objects hash alike; id 5 with
	 * quantity 2 gives 31 * 5 + 2 = 157.
	 */
	@Override
	public int hashCode() {
		return 31 * mId + mQuantityInCart;
	}

	@Override
	public String toString() {
		return ShopSubProductModel.class.getSimpleName() + 
				", id<" + mId +
				">, name<" + mName +
				">, quantityInCart<" + mQuantityInCart + ">";
	}
}
