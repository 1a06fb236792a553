/*
 * Feature flags from the configuration. Four are primitive booleans, so a missing key leaves them
 * false. Five are boxed Booleans, so a missing key stays null and their getters turn that null
 * into true. Only the four primitive flags have setters, and toString prints only those four.
 */
package com.ralvevex.app1019.models.settings;

import com.google.gson.annotations.SerializedName;

public class AppSettings {

    /**
     * Primitive, so the flag is false unless the JSON sets it to true.
     */
    @SerializedName("isPricesHidden")
    private boolean mIsPricesHidden;

    @SerializedName("isShopAvailable")
    private boolean mIsShopAvailable;

    @SerializedName("isBookingAvailable")
    private boolean mIsBookingAvalilable;

    @SerializedName("canUserPostFeed")
    private boolean mCanUserPostFeed;

    /**
     * Boxed on purpose: null marks a key that was absent, which the getter below reads as true
     * rather than false.
     */
    @SerializedName("isDeliveryPaymentAvailable")
    private Boolean mIsDeliveryPaymentAvailable;

    @SerializedName("isPickFromStoreAvailable")
    private Boolean mIsPickFromStoreAvailable;

    @SerializedName("isCreditCardPaymentAvailable")
    private Boolean mIsCreditCardPaymentAvailable;

    @SerializedName("isCashPaymentAvailable")
    private Boolean mIsCashPaymentAvailable;

    @SerializedName("isShopAvailableAllTime")
    private Boolean mIsShopAvailableAllTime;

    public void setIsPricesHidden(boolean isPricesHidden) {
        mIsPricesHidden = isPricesHidden;
    }

    public boolean isPricesHidden() {
        return mIsPricesHidden;
    }

    public void setIsShopAvailable(boolean isShopAvilable) {
        mIsShopAvailable = isShopAvilable;
    }

    public boolean isShopAvailable() {
        return mIsShopAvailable;
    }

    public void setIsBookingAvailable(boolean isBookingAvailable) {
        mIsBookingAvalilable = isBookingAvailable;
    }

    public boolean isBookingAvailable() {
        return mIsBookingAvalilable;
    }

    public void setCanUserPostFeed(boolean canUserPostFeed) {
        mCanUserPostFeed = canUserPostFeed;
    }

    public boolean canUserPostFeed() {
        return mCanUserPostFeed;
    }

    /**
     * Without the key the result is true; with "isDeliveryPaymentAvailable": false it is false.
     */
    public boolean isDeliveryPaymentAvailable() {
        // default true when not set
        return mIsDeliveryPaymentAvailable == null ? true : mIsDeliveryPaymentAvailable.booleanValue();
    }

    /**
     * Missing key gives true; only an explicit false turns store pickup off.
     */
    public boolean isPickFromStoreAvailable() {
        // default true when not set
        return mIsPickFromStoreAvailable == null ? true: mIsPickFromStoreAvailable.booleanValue();
    }

    /**
     * Same rule: null counts as available.
     */
    public boolean isCreditCardPaymentAvailable() {
        // default true when not set
        return mIsCreditCardPaymentAvailable == null ? true: mIsCreditCardPaymentAvailable.booleanValue();
    }

    /**
     * Same rule: null counts as available.
     */
    public boolean isCashPaymentAvailable() {
        // default true when not set
        return mIsCashPaymentAvailable == null ? true: mIsCashPaymentAvailable.booleanValue();
    }

    /**
     * Same rule: absent means the shop is treated as open at all times.
     */
    public boolean isShopAvailableAllTime() {
        // default true when not set
        return mIsShopAvailableAllTime == null ? true : mIsShopAvailableAllTime.booleanValue();
    }

    @Override
    public String toString() {
        return AppSettings.class.getSimpleName() + ", isPricesHidden<" + mIsPricesHidden + ">, isShopAvailable<" + mIsShopAvailable + ">," +
                " isBookingAvailable<" + mIsBookingAvalilable + ">, canUserPostFeed<" + mCanUserPostFeed + ">";
    }
}
