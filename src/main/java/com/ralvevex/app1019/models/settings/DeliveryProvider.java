/*
 * One shipping provider with a price list that has one entry per currency. shippingPrice and
 * minPriceForFreeShipping both look up the entry for a currency id through find and fall back to 0
 * when no entry matches.
 */
package com.ralvevex.app1019.models.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryProvider {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("isMinimumPriceEnabled")
    private boolean mIsMinimumPriceEnabled;

    @SerializedName("shipmentPrices")
    private List<ShipmentPrice> mShipmentPrices;

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public boolean isMinimumPriceEnabled() {
        return mIsMinimumPriceEnabled;
    }

    /**
     * For example, with entries for currencies 1 and 2, asking for 2 returns that entry's value,
     * while asking for 3 returns 0.0.
     */
    public double shippingPrice(int currencyId) {
        ShipmentPrice item = find(currencyId);
        return item != null ? item.value() : 0d;
    }

    /**
     * Returns 0.0 when the currency has no entry, the same fallback as shippingPrice.
     */
    public double minPriceForFreeShipping(int currencyId) {
        ShipmentPrice item = find(currencyId);
        return item != null ? item.minimumPriceForFreeShipping() : 0d;
    }

    /**
     * Scans the list in order and returns the first entry whose currencyId matches, so any later
     * entry for the same id is ignored.
     */
    private ShipmentPrice find(int currencyId) {
        for (ShipmentPrice item : mShipmentPrices) {
            if (item.currencyId() == currencyId) {
                return item;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return DeliveryProvider.class.getSimpleName() + ", title<" + mName + ">";
    }
}
