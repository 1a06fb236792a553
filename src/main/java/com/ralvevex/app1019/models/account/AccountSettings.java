/*
 * Per-account preferences: a notification flag and interval, a language index and a currency id,
 * with a static helper that picks a supported language code from the system locale.
 */
package com.ralvevex.app1019.models.account;

import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountSettings implements Serializable {

    /**
     * Walks LANGUAGE_CODES in order and returns the input when Utils.equalsObjects matches it
     * against an entry, so the whole locale string must match. If nothing matches, the first
     * entry, "en", is returned.
     */
    public static String getDefaultLanguageCode(String systemLocale) {
        for (String languageCode : LANGUAGE_CODES) {
            if (Utils.equalsObjects(languageCode, systemLocale)) {
                return systemLocale;
            }
        }
        return LANGUAGE_CODES[0];
    }

    private static final long serialVersionUID = -5392112129704631476L;

    /**
     * Order matters: a stored language id is an index into this array, so reordering or inserting
     * entries changes which language every saved id means.
     */
    private static final String[] LANGUAGE_CODES = {"en", "iw", "es", "de", "zh", "ar", "fr", "uk", "pl", "ru", "it", "pt"};

    @SerializedName("showNotifications")
    private boolean mShowNotifications;
    @SerializedName("notificationInterval")
    private int mNotificationInterval;
    /**
     * JSON key "language" carries the numeric index that getLanguageCode resolves.
     */
    @SerializedName("language")
    private int mLanguageId;
    @SerializedName("currencyId")
    private int mCurrencyId;

    public void setShowNotifications(boolean showNotifications) {
        mShowNotifications = showNotifications;
    }

    /**
     * Indexes LANGUAGE_CODES by the stored id, so id 2 gives "es" and id 0 gives "en"; an id below
     * 0 or above 11 throws ArrayIndexOutOfBoundsException.
     */
    public String getLanguageCode() {
        return LANGUAGE_CODES[mLanguageId];
    }

    public boolean showNotifications() {
        return mShowNotifications;
    }

    public void setNotificationInterval(int interval) {
        mNotificationInterval = interval;
    }

    public int notificationInterval() {
        return mNotificationInterval;
    }

    /**
     * The id is stored without a range check; the array access only happens later, in
     * getLanguageCode.
     */
    public void setLanguageId(int language) {
        mLanguageId = language;
    }

    public int languageId() {
        return mLanguageId;
    }

    public void setCurrencyId(int currencyId) {
        mCurrencyId = currencyId;
    }

    public int currencyId() {
        return mCurrencyId;
    }

    @Override
    public String toString() {
        return AccountSettings.class.getSimpleName()
                + ", showNotifications<" + mShowNotifications + ">"
                + ", interval<" + mNotificationInterval + ">"
                + ", languageId<" + mLanguageId + ">"
                + ", currencyId<" + mCurrencyId + ">";
    }

}
