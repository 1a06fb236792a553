/*
 * Serializable amount paired with a currency id, mapped to the JSON keys value and currencyId,
 * with value-based equality. arrayCopy returns null for a null list and otherwise a new ArrayList
 * of copied Price objects, so edits to the copies never reach the source.
 */
package com.ralvevex.app1019.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Price implements Serializable {

	private static final long serialVersionUD = -1486100121952384711L;

	@SerializedName("value")
	private double mValue;

	@SerializedName("currencyId")
	private int mCurrencyId;

	public static List<Price> arrayCopy(List<Price> another) {
		List<Price> prices = null;
		if (another != null) {
			prices = new ArrayList<>();
			for (Price price : another) {
				prices.add(new Price(price));
			}
		}

		return prices;
	}

	public Price() {}

	public Price(Price another) {
		mValue = another.mValue;
		mCurrencyId = another.mCurrencyId;
	}

	public void setValue(double value) {
		mValue = value;
	}

	public double value() {
		return mValue;
	}

	public void setCurrencyId(int currencyId) {
		mCurrencyId = currencyId;
	}

	public int currencyId() {
		return mCurrencyId;
	}

	@Override
	public boolean equals(Object anotherObject) {
		boolean equals = this == anotherObject;
		if (!equals && anotherObject != null && getClass() == anotherObject.getClass()) {
			Price another = (Price) anotherObject;
			// Primitive == makes 0.0 equal to -0.0, and makes NaN unequal to anything except the
			// same object.
			equals = (mValue == another.mValue &&
					mCurrencyId == another.mCurrencyId);
		}

		return equals;
	}

	@Override
	public int hashCode() {
		// 0.0 and -0.0 are equal above, so they must hash alike.
		long bits = Double.doubleToLongBits(mValue == 0.0 ? 0.0 : mValue);
		// Example: value 1.0 has bits 0x3FF0000000000000. Folding the two halves gives 0x3FF00000,
		// which is then multiplied by 31 and added to the currency id.
		return 31 * (int) (bits ^ (bits >>> 32)) + mCurrencyId;
	}

	@Override
	public String toString() {
		return Price.class.getSimpleName() + ", value<" + mValue + ">, currencyId<" + mCurrencyId + ">";
	}
}
