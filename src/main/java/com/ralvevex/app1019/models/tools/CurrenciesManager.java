/*
 * Keeps the currency list both in SharedPreferences, as Gson JSON under one key, and in an
 * in-memory list. store writes both at once, while every read method first calls tryLazyRestore,
 * which refills the list from preferences only when it is empty. Currencies are addressed either
 * by their own id or by their zero-based position in the list, and toZeroId and toCurrencyId
 * translate between the two.
 */
package com.ralvevex.app1019.models.tools;

import android.content.SharedPreferences;

import com.ralvevex.app1019.models.settings.Currency;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CurrenciesManager {
    private final SharedPreferences mSharedPreferences;
    /**
     * In-memory copy of the stored list; list order defines the zero-based positions used by
     * toZeroId and toCurrencyId.
     */
    private final List<Currency> mCurrencies;
    private static final String CURRENCIES_PREF = "CURRENCIES_PREF";

    public CurrenciesManager(SharedPreferences sharedPreferences) {
        mCurrencies = new ArrayList<>();
        mSharedPreferences = sharedPreferences;
    }

    public void store(List<Currency> currencies) {
        Gson gson = new Gson();
        
        String jsonCurrencies = gson.toJson(currencies);
        mSharedPreferences.edit().putString(CURRENCIES_PREF, jsonCurrencies).apply();
        
        // Replaces the cached list so reads see the new currencies without waiting for the
        // preference write.
        mCurrencies.clear();
        mCurrencies.addAll(currencies);
    }

    private void tryLazyRestore() {
        // Reloads only while the cache is empty, so a stored empty list is parsed again on every
        // read.
        if (mCurrencies.isEmpty()) {
            Gson gson = new Gson();
            String jsonCurrencies = mSharedPreferences.getString(CURRENCIES_PREF, null);
            Type listType = new TypeToken<List<Currency>>() {
            }.getType();
            // Gson returns null for a null string, which is the case when the preference key is
            // absent.
            List<Currency> currencies = gson.fromJson(jsonCurrencies, listType);
            // nothing stored yet
            if (currencies != null) {
                mCurrencies.addAll(currencies);
            }
        }
    }

    public String[] currencyCodes() {
        tryLazyRestore();
        String[] currenciesArray = new String[mCurrencies.size()];
        for (int i = 0; i < mCurrencies.size(); i++) {
            currenciesArray[i] = mCurrencies.get(i).code();
        }
        return currenciesArray;
    }

    public int toZeroId(int currencyId) {
        tryLazyRestore();
        // Falls back to position 0 when no currency has the id, e.g. an absent id 7 gives 0, the
        // same result as the first currency.
        int zeroId = 0;
        for (int i = 0; i < mCurrencies.size(); i++) {
            if (mCurrencies.get(i).id() == currencyId) {
                zeroId = i;
                break;
            }
        }
        
        return zeroId;
    }
    
    public boolean isCurrenciesEmpty() {
        tryLazyRestore();
        return mCurrencies.isEmpty();
    }

    public int toCurrencyId(int zeroId) {
        tryLazyRestore();
        // A position outside the list makes get throw IndexOutOfBoundsException.
        return mCurrencies.get(zeroId).id();
    }
    
    public Currency getDefault() {
        tryLazyRestore();
        return mCurrencies.isEmpty() ? null : mCurrencies.get(0);
    }

    public Currency findById(int currencyId) {
        tryLazyRestore();
        // Starting from the first currency makes an unknown id return that currency, or null when
        // the list is empty.
        Currency currency = getDefault();
        for (Currency iterCurrency : mCurrencies) {
            if (currencyId == iterCurrency.id()) {
                currency = iterCurrency;
                break;
            }
        }
        return currency;
    }
}
