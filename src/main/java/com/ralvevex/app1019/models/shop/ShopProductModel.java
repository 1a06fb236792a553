package com.ralvevex.app1019.models.shop;

import com.ralvevex.app1019.models.Price;
import com.ralvevex.app1019.models.Priceable;
import com.ralvevex.app1019.models.TotalPriceable;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.models.tools.ShopPriceExtractor;
import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A shop product as Gson reads it, also used as a cart line: the cart keeps copies that carry the
 * quantity, the picked dimension and the picked sub-products. Purchase history reuses it with the
 * purchased fields filled.
 */
public class ShopProductModel implements Serializable, Priceable, Discountable, TotalPriceable {

	private static final long serialVersionUID = 332035401138115298L;

	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;
	@SerializedName("description")
	private String mDescription;
	@SerializedName("quantity")
	private int mQuantity;
	@SerializedName("prices")
	private List<Price> mPrices;
	@SerializedName("discount")
	private int mDiscount;
	@SerializedName("files")
	private List<ArtygeekFile> mFiles;
	@SerializedName("dimensions")
	private List<ShopDimensionModel> mDimensions;
	@SerializedName("subProducts")
	private List<ShopSubProductModel> mSubProducts;
	@SerializedName("subProductCategories")
	private List<ShopSubProductsCategory> mSubProductCategories;
	@SerializedName("isWished")
	private boolean mIsWished;
	@SerializedName("price")
	private double mPrice;
	@SerializedName("currencySymbol")
	private String mCurrencySymbol;
	@SerializedName("amount")
	private int mAmount;
	@SerializedName("dimensionName")
	private String mDimensionName;

	private int mQuantityInCart;
	private ShopDimensionModel mPickedDimension;
	private List<ShopSubProductModel> mPickedSubProducts;

	/**
	 * Deep copy, so the cart line no longer changes with the screen's model. Files must have a
	 * media size.
	 */
	public ShopProductModel(ShopProductModel another) {
		mId = another.mId;
		mName = another.mName;
		mDescription = another.mDescription;
		mQuantity = another.mQuantity;
		mPrices = Price.arrayCopy(another.mPrices);
		mDiscount = another.mDiscount;
		mFiles = ArtygeekFile.arrayCopy(another.mFiles);
		mDimensions = ShopDimensionModel.arrayCopy(another.mDimensions);
		mSubProducts = ShopSubProductModel.arrayCopy(another.mSubProducts);
		mSubProductCategories = ShopSubProductsCategory.arrayCopy(another.mSubProductCategories);
		mIsWished = another.mIsWished;
		mPrice = another.mPrice;
		mCurrencySymbol = another.mCurrencySymbol;
		mAmount = another.mAmount;
		mDimensionName = another.mDimensionName;
		mQuantityInCart = another.mQuantityInCart;
		mPickedDimension = another.mPickedDimension != null ? new ShopDimensionModel(another.mPickedDimension) : null;
		mPickedSubProducts = ShopSubProductModel.arrayCopy(another.mPickedSubProducts);
	}

	public int id() {
		return mId;
	}

	public String name() {
		return mName;
	}

	public String description() {
		return mDescription;
	}

	public List<ArtygeekFile> files() {
		return mFiles;
	}

	/**
	 * Only the first file is used. Returns null when there are no files.
	 */
	public String productPicture() {
		String picture = null;
		if (mFiles != null && !mFiles.isEmpty()) {
			picture = mFiles.get(0).imageName();
		}
		return picture;
	}

	/**
	 * Stock of the product itself; 0 means none. A product sold by dimension may keep its stock
	 * in the dimensions only.
	 */
	public int quantity() {
		return mQuantity;
	}

	/**
	 * Out of stock when neither the product nor any of its dimensions has stock.
	 */
	public boolean isOutOfStock() {
		boolean isOutOfStock = mQuantity == 0;
		if (isOutOfStock && hasDimensions()) {
			for (ShopDimensionModel dimension : mDimensions) {
				if (dimension.quantity() != 0) {
					isOutOfStock = false;
					break;
				}
			}
		}
		return isOutOfStock;
	}

	public int quantityInCart() {
		return mQuantityInCart;
	}

	public void setQuantityInCart(int quantityInCart) {
		mQuantityInCart = quantityInCart;
	}

	public List<ShopDimensionModel> dimensions() {
		return mDimensions;
	}

	public boolean hasDimensions() {
		return mDimensions != null && !mDimensions.isEmpty();
	}

	public ShopDimensionModel pickedDimension() {
		return mPickedDimension;
	}

	public void setPickedDimension(ShopDimensionModel pickedDimension) {
		mPickedDimension = pickedDimension;
	}

	/**
	 * The dimension that is cheapest after its discount. Only for a product with dimensions.
	 */
	public ShopDimensionModel lowestPriceDimension(int currencyId) {
		return mDimensions.get(lowestDimensionPriceIndex(currencyId));
	}

	/**
	 * Index of the dimension that is cheapest after its discount; the first one wins a tie. 0 when
	 * there are no dimensions.
	 */
	public int lowestDimensionPriceIndex(int currencyId) {
		int lowestIndex = 0;
		if (mDimensions != null) {
			for (int i = 1; i < mDimensions.size(); i++) {
				if (mDimensions.get(i).discountedPrice(currencyId) < mDimensions.get(lowestIndex).discountedPrice(currencyId)) {
					lowestIndex = i;
				}
			}
		}
		return lowestIndex;
	}

	/**
	 * The picked dimension's discounted price times the quantity in the cart, e.g. 2 in the cart
	 * of a dimension at 50 with 20% off gives 80. 0 without a picked dimension.
	 */
	public double totalDimensionPrice(int currencyId) {
		double totalDimensionPrice = 0;
		if (mPickedDimension != null) {
			totalDimensionPrice = mQuantityInCart * mPickedDimension.discountedPrice(currencyId);
		}
		return totalDimensionPrice;
	}

	public List<ShopSubProductModel> subProducts() {
		return mSubProducts;
	}

	public List<ShopSubProductsCategory> subProductCategories() {
		return mSubProductCategories;
	}

	public List<ShopSubProductModel> pickedSubProducts() {
		return mPickedSubProducts;
	}

	/**
	 * Takes copies of the sub-products whose quantity was set above 0, from the plain list and
	 * from every category, so later changes on screen leave the picked ones alone.
	 */
	public void fillPickedSubProducts() {
		List<ShopSubProductModel> pickedSubProducts = new ArrayList<>();
		addPicked(mSubProducts, pickedSubProducts);
		if (mSubProductCategories != null) {
			for (ShopSubProductsCategory category : mSubProductCategories) {
				addPicked(category.subProducts(), pickedSubProducts);
			}
		}
		mPickedSubProducts = pickedSubProducts;
	}

	private static void addPicked(List<ShopSubProductModel> subProducts, List<ShopSubProductModel> pickedSubProducts) {
		if (subProducts != null) {
			for (ShopSubProductModel subProduct : subProducts) {
				if (subProduct.quantityInCart() > 0) {
					pickedSubProducts.add(new ShopSubProductModel(subProduct));
				}
			}
		}
	}

	/**
	 * True when a choice is to be made on the description screen: dimensions, sub-products or
	 * sub-product categories.
	 */
	public boolean hasExtraShopItems() {
		return hasDimensions()
				|| (mSubProducts != null && !mSubProducts.isEmpty())
				|| (mSubProductCategories != null && !mSubProductCategories.isEmpty());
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
	 * The product's full price, before the discount.
	 */
	@Override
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

	/**
	 * The full price of the cheapest dimension, or the product's own price without dimensions.
	 */
	public double lowestPrice(int currencyId) {
		return hasDimensions() ? lowestPriceDimension(currencyId).price(currencyId) : price(currencyId);
	}

	/**
	 * The cart line: quantity times one unit, where a unit is the discounted price of the picked
	 * dimension (or of the product) plus the picked sub-products, which are counted per unit.
	 * Example: 2 units at 10 with one sub-product at 1.5 give 23.
	 */
	@Override
	public double totalPrice(int currencyId) {
		double unitPrice = mPickedDimension != null ? mPickedDimension.discountedPrice(currencyId) : discountedPrice(currencyId);
		if (mPickedSubProducts != null) {
			for (ShopSubProductModel subProduct : mPickedSubProducts) {
				unitPrice += subProduct.totalPrice(currencyId);
			}
		}
		return mQuantityInCart * unitPrice;
	}

	public boolean isWished() {
		return mIsWished;
	}

	public void setIsWished(boolean isWished) {
		mIsWished = isWished;
	}

	/**
	 * The unit price paid, from the raw "price" field of a purchased item.
	 */
	public double purchasedPrice() {
		return mPrice;
	}

	public String purchasedCurrencySymbol() {
		return mCurrencySymbol;
	}

	public int purchasedAmount() {
		return mAmount;
	}

	/**
	 * Unit price paid times the amount, rounded to cents, e.g. 2.1 times 3 gives 6.3.
	 */
	public double purchasedTotalPrice() {
		return Math.round(mPrice * mAmount * 100) / 100d;
	}

	public String purchasedDimensionName() {
		return mDimensionName;
	}

	/**
	 * One cart line per product id, picked dimension id and picked sub-products (ids and
	 * quantities); the quantity in the cart is ignored. No picked sub-products and an empty pick
	 * are the same.
	 */
	@Override
	public boolean equals(Object anotherObject) {
		boolean result = true;
		if (this != anotherObject) {
			if (anotherObject == null || getClass() != anotherObject.getClass()) {
				result = false;
			} else {
				ShopProductModel another = (ShopProductModel) anotherObject;
				Integer dimensionId = mPickedDimension != null ? mPickedDimension.id() : null;
				Integer anotherDimensionId = another.mPickedDimension != null ? another.mPickedDimension.id() : null;
				if (mId != another.mId
						|| !Utils.equalsObjects(dimensionId, anotherDimensionId)
						|| !orEmpty(mPickedSubProducts).equals(orEmpty(another.mPickedSubProducts))) {
					result = false;
				}
			}
		}
		return result;
	}

	private static List<ShopSubProductModel> orEmpty(List<ShopSubProductModel> subProducts) {
		return subProducts != null ? subProducts : Collections.<ShopSubProductModel>emptyList();
	}

	@Override
	public int hashCode() {
		return mId;
	}

	@Override
	public String toString() {
		return ShopProductModel.class.getSimpleName() +
				", id<" + mId +
				">, name<" + mName +
				">, quantityInCart<" + mQuantityInCart +
				">, pickedDimension<" + (mPickedDimension != null ? mPickedDimension.name() : null) +
				">, pickedSubProducts<" + mPickedSubProducts + ">";
	}
}
