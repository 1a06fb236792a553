/*
 * Describes one bookable service as Gson reads it: prices per currency, duration, waiting time,
 * optional suggested services, group schedules and capacity. It also has two flags that are set in
 * code: checked, and isSuggestion, which the request builders copy into ServiceId. price picks one
 * value for a currency.
 */
package com.ralvevex.app1019.models.booking;

import com.ralvevex.app1019.models.Price;
import com.ralvevex.app1019.models.Priceable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookingServiceModel implements Serializable, Priceable {

    /**
     * Values of type; BookingReceiptModel and CalendarRequestModel send the type of the first
     * selected service.
     */
    public static final int TYPE_SIMPLE = 0;
    public static final int TYPE_GROUP = 1;

    private static final long serialVersionUID = -3699698412904634049L;

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("prices")
    private List<Price> mPrices;
    @SerializedName("duration")
    private int mDuration;
    @SerializedName("waitingTime")
    private int mWaitingTime;
    @SerializedName("suggestions")
    private List<BookingServiceModel> mSuggestions;
    @SerializedName("dailySchedules")
    private List<BookingGroupServiceSchedule> mDailySchedules;
    @SerializedName("numberOfPeople")
    private int mNumberOfPeople;
    @SerializedName("type")
    private int mType;
    /**
     * Set only through setIsSuggestionTrue; nothing here clears it.
     */
    private boolean mIsSuggestion = false;

    private boolean mChecked = false;

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    @Override
    public double price(int currencyId) {
        double price = 0;
        // An empty price list gives 0; a null list is not checked and throws NullPointerException.
        if (!mPrices.isEmpty()) {
            // -1 means no currency was chosen, and the first listed price is used; otherwise the
            // first price with a matching currencyId wins, and no match leaves 0. For example,
            // prices [(2, 10.0), (5, 12.5)] give 12.5 for currency 5, 10.0 for -1 and 0 for
            // currency 7.
            if (currencyId == -1) {
                price = mPrices.get(0).value();
            } else {
                for (Price currentPrice : mPrices) {
                    if (currentPrice.currencyId() == currencyId) {
                        price = currentPrice.value();
                        break;
                    }
                }
            }
        }
        return price;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int duration() {
        return mDuration;
    }

    public int waitingTime() {
        return mWaitingTime;
    }

    public boolean hasSuggestions() {
        return mSuggestions != null && !mSuggestions.isEmpty();
    }

    public List<BookingServiceModel> suggestions() {
        return mSuggestions;
    }

    public List<BookingGroupServiceSchedule> dailySchedules() {
        return mDailySchedules;
    }

    public int numberOfPeople() {
        return mNumberOfPeople;
    }

    public int type() {
        return mType;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setIsSuggestionTrue() {
        mIsSuggestion = true;
    }

    public boolean isSuggestion() {
        return mIsSuggestion;
    }

    @Override
    public String toString() {
        return BookingServiceModel.class.getSimpleName() + 
                ", id<" + mId + ">" +
                ", checked<" + mChecked + ">" +
                ", name<" + mName + ">" +
                ", prices<" + mPrices + ">" +
                ", duration<" + mDuration + ">";
    }

}
