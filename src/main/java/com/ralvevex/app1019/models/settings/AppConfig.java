/*
 * Root of the app configuration Gson reads: time offset, navigation menu, daily schedules,
 * currencies, settings, brand and shipment providers. Accessors return the stored objects
 * unchanged, so a key missing from the JSON shows up as null. isBrandValid and isSettingsValid
 * only test for null, so calling them before brand() or settings() avoids working with a missing
 * section. setSettings replaces the settings after loading.
 */
package com.ralvevex.app1019.models.settings;

import com.ralvevex.app1019.models.about.DailySchedule;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {

    /**
     * A whole number of hours, so an offset such as 5.5 hours cannot be held.
     */
    @SerializedName("timeOffsetInHours")
    private int mTimeOffsetInHours;

    @SerializedName("navigationMenuItems")
    private List<NavigationItem> mNavigationItems;

    @SerializedName("dailySchedules")
    private List<DailySchedule> mDailySchedules;

    @SerializedName("currencies")
    private List<Currency> mCurrencies;

    @SerializedName("settings")
    private AppSettings mSettings;

    @SerializedName("appBrand")
    private AppBrand mBrand;

    /**
     * The JSON key shipmentProviders maps to the delivery providers.
     */
    @SerializedName("shipmentProviders")
    private List<DeliveryProvider> mDeliveryProviders;

    public int timeOffsetInHours() {
        return mTimeOffsetInHours;
    }

    public List<DailySchedule> dailySchedules() {
        return mDailySchedules;
    }

    public List<Currency> currencies() {
        return mCurrencies;
    }

    public AppBrand brand() {
        return mBrand;
    }

    public boolean isBrandValid() {
        return mBrand != null;
    }

    public AppSettings settings() {
        return mSettings;
    }

    public void setSettings(AppSettings appSettings) {
        mSettings = appSettings;
    }

    public boolean isSettingsValid() {
        return mSettings != null;
    }

    public List<NavigationItem> navigationItems() {
        return mNavigationItems;
    }

    public List<DeliveryProvider> deliveryProviders() {
        return mDeliveryProviders;
    }

    @Override
    public String toString() {
        // Only currencies, brand and settings are printed.
        return AppConfig.class.getSimpleName() + ", currencies<" + mCurrencies + ">, brand<" + mBrand + ">, settings<" + mSettings + ">";
    }
}
