/*
 * One row of a provider's price list: the shipping cost and the free-shipping threshold, both in
 * the currency named by currencyId. DeliveryProvider chooses a row by matching currencyId, and a
 * missing key leaves the number at 0.
 */
package com.ralvevex.app1019.models.settings;

import com.google.gson.annotations.SerializedName;

public class ShipmentPrice {

    @SerializedName("value")
    private double mValue;

    @SerializedName("minimumPriceForFreeShipping")
    private double mMinimumPriceForFreeShipping;

    @SerializedName("currencyId")
    private int mCurrencyId;

    public double value() {
        return mValue;
    }

    public double minimumPriceForFreeShipping() {
        return mMinimumPriceForFreeShipping;
    }

    public int currencyId() {
        return mCurrencyId;
    }

    @Override
    public String toString() {
        // Labels use the field names, for example mValue.
        return ShipmentPrice.class.getSimpleName() + ", mValue<" + mValue + ">, mMinimumPriceForFreeShipping<" + mMinimumPriceForFreeShipping + ">, mCurrencyId<" + mCurrencyId + ">";
    }
}
