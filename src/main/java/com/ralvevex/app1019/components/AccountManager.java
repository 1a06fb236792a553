/*
 * Declares how the session token and the user's Account are saved, read back and cleared together;
 * setters change one field of the stored account.
 */
package com.ralvevex.app1019.components;

import com.ralvevex.app1019.models.account.Account;

public interface AccountManager {
    void storeToken(String token);
    boolean isTokenExist();
    String restoreToken();

    void setAccountEmail(String email);
    void setAccountPhoneNumber(String phoneNumber);
    void storeAccount(Account account);
    boolean isAccountExist();
    Account restoreAccount();

    void removeAccount();
}
