/*
 * Holds one purchase with price, currency, status code and order and delivery timestamps, filled
 * by Gson and editable through setters. Status values follow the Status constants. The class is
 * Serializable with a fixed serialVersionUID, and its Currency field is Serializable too, so the
 * whole object can be serialized.
 */
package com.ralvevex.app1019.models.history;

import com.ralvevex.app1019.models.settings.Currency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseModel implements Serializable {

    /**
     * A fixed UID keeps previously serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4860462075757090050L;

    public interface Status {
        int NEW = 0;
        int IN_PROGRESS = 1;
        int DELIVERED = 2;
        int RETURNED = 3;
    }

    @SerializedName("id")
    private int mId;

    @SerializedName("price")
    private double mPrice;

    @SerializedName("currency")
    private Currency mCurrency;

    @SerializedName("status")
    private int mStatus;

    @SerializedName("orderedTime")
    private long mOrderedTime;

    /**
     * A primitive long, so a JSON body without deliveredTime leaves it at 0.
     */
    @SerializedName("deliveredTime")
    private long mDeliveredTime;

    public int id() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public double price() {
        return mPrice;
    }

    public Currency currency() {
        return mCurrency;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public int status() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public long orderedTime() {
        return mOrderedTime;
    }

    public void setOrderedTime(long orderedTime) {
        mOrderedTime = orderedTime;
    }

    public long deliveredTime() {
        return mDeliveredTime;
    }

    public void setDeliveredTime(long deliveredTime) {
        mDeliveredTime = deliveredTime;
    }

    /**
     * Currency is left out of this text.
     */
    @Override
    public String toString() {
        return PurchaseModel.class.getSimpleName() + ", id<" + mId + ">, price<" + mPrice + ">, status<" + mStatus + ">, orderedTime<" + mOrderedTime + ">," +
                " deliveredTime<" + mDeliveredTime + ">";
    }
}
