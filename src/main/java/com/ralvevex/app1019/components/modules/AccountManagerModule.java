/*
 * Supplies one AccountManager per component that keeps a token string and a Gson-serialized
 * Account in SharedPreferences under two fixed keys. The email and phone setters read the stored
 * account, change one field and write it back. Writes use apply, which updates the in-memory
 * preferences at once and saves to disk in the background.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.models.account.Account;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AccountManagerModule {

    /**
     * These key strings locate saved data, so renaming one makes values already saved under the
     * old name unreadable.
     */
    private static final String TOKEN_PREF = "TOKEN_PREF";
    private static final String ACCOUNT_PREF = "ACCOUNT_PREF";

    @Provides
    @Singleton
    AccountManager provideAccountManager(final SharedPreferences sharedPreferences){
        return new AccountManager(){

            @Override
            public void storeToken(String token) {
                sharedPreferences.edit().putString(TOKEN_PREF, token).apply();
            }

            @Override
            public boolean isTokenExist() {
                // Checks only that the key is present, not what the token holds; storeToken(null)
                // removes the key, because putString with a null value acts as remove.
                return sharedPreferences.contains(TOKEN_PREF);
            }

            @Override
            public String restoreToken() {
                return sharedPreferences.getString(TOKEN_PREF, null);
            }

            @Override
            public void setAccountEmail(String email) {
                // When nothing is stored, restoreAccount returns null, and that null is still
                // passed on to storeAccount unchanged.
                Account account = restoreAccount();
                if (account != null){
                    account.setEmail(email);
                }
                storeAccount(account);
            }

            @Override
            public void setAccountPhoneNumber(String phoneNumber) {
                Account account = restoreAccount();
                if (account != null){
                    account.setPhoneNumber(phoneNumber);
                }
                storeAccount(account);
            }

            @Override
            public void storeAccount(Account account) {
                Gson gson = new Gson();
                String json = gson.toJson(account);
                sharedPreferences.edit().putString(ACCOUNT_PREF, json).apply();
            }

            @Override
            public boolean isAccountExist() {
                return sharedPreferences.contains(ACCOUNT_PREF);
            }

            @Override
            public Account restoreAccount() {
                Gson gson = new Gson();
                String json = sharedPreferences.getString(ACCOUNT_PREF, null);
                // A missing key gives a null json string, which Gson turns into a null Account
                // instead of throwing.
                return gson.fromJson(json, Account.class);
            }

            @Override
            public void removeAccount() {
                // Both keys are removed in one editor apply, so the token and the account are
                // cleared together.
                sharedPreferences.edit().remove(TOKEN_PREF).remove(ACCOUNT_PREF).apply();
            }
        };
    }
}
