/*
 * Persists the counters and flags that decide when the rate and share prompts are due. The rate
 * prompt is due after five counter increments. The share prompt is due once accumulated session
 * time reaches a threshold that starts at AlarmManager.INTERVAL_HOUR (3,600,000 ms). Each
 * doubleShareTimeThreshold call doubles that threshold and resets the accumulated time. The rated
 * and shared flags are only ever set to true.
 */
package com.ralvevex.app1019.components.stats;

import android.app.AlarmManager;
import android.content.SharedPreferences;

public class MarketingPopupConfig {
    
    private static final String TILL_RATE_COUNTER_PREF = "TILL_RATE_COUNTER_PREF";
    private static final String IS_RATED_PREF = "IS_RATED_PREF";
    private static final String IS_SHARED_PREF = "IS_SHARED_PREF";
    private static final String TILL_SHARE_SESSION_DURATION_PREF = "TILL_SHARE_SESSION_DURATION_PREF";
    private static final String SHARE_TIME_THRESHOLD_PREF = "SHARE_TIME_THRESHOLD_PREF";
    
    private final SharedPreferences mSharedPreferences;

    public MarketingPopupConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    private int tillRatingCounter() {
        return mSharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0);
    }

    public void clearTillRateCounter() {
        mSharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, 0).apply();
    }

    /**
     * Reads the stored count and writes it back plus one; apply updates the in-memory value at
     * once, so back-to-back calls each see the previous increment.
     */
    public void incrementTillRateCounter() {
        mSharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, tillRatingCounter() + 1).apply();
    }

    public boolean isRated() {
        return mSharedPreferences.getBoolean(IS_RATED_PREF, false);
    }

    public void setIsRatedTrue() {
        mSharedPreferences.edit().putBoolean(IS_RATED_PREF, true).apply();
    }
    
    /**
     * True from the fifth increment onward, until clearTillRateCounter sets the count back to
     * zero.
     */
    public boolean isCounterForRateReached() {
        return tillRatingCounter() >= 5;
    }

    public long tillShareSessionDuration() {
        return mSharedPreferences.getLong(TILL_SHARE_SESSION_DURATION_PREF, 0);
    }

    private void clearTillShareSessionDuration() {
        mSharedPreferences.edit().putLong(TILL_SHARE_SESSION_DURATION_PREF, 0).apply();
    }

    /**
     * Adds to the running total; because the default threshold is in milliseconds, the durations
     * passed in are compared as milliseconds.
     */
    public void increaseTillShareDuration(long sessionDuration) {
        long tillShareSessionDuration = tillShareSessionDuration();
        mSharedPreferences.edit().putLong(TILL_SHARE_SESSION_DURATION_PREF,
                tillShareSessionDuration + sessionDuration).apply();
    }

    public boolean isShared() {
        return mSharedPreferences.getBoolean(IS_SHARED_PREF, false);
    }

    public void setIsSharedTrue() {
        mSharedPreferences.edit().putBoolean(IS_SHARED_PREF, true).apply();
    }
    
    public boolean isSessionForShareExpired() {
        return tillShareSessionDuration() >= shareTimeThreshold();
    }

    public long shareTimeThreshold() {
        return mSharedPreferences.getLong(SHARE_TIME_THRESHOLD_PREF, AlarmManager.INTERVAL_HOUR);
    }

    /**
     * Resets the accumulated time and then doubles the threshold, so thresholds run 1h, 2h, 4h and
     * onward, and each new prompt needs twice as much fresh session time.
     */
    public void doubleShareTimeThreshold() {
        clearTillShareSessionDuration();
        long newShareTimeThreshold = shareTimeThreshold() * 2;
        mSharedPreferences.edit().putLong(SHARE_TIME_THRESHOLD_PREF, newShareTimeThreshold).apply();
    }
}
