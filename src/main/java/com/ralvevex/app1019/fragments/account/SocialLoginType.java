/*
 * Int constants for the social login choice passed to listeners.
 */
package com.ralvevex.app1019.fragments.account;

public interface SocialLoginType {
    int FACEBOOK = 0;
    int INSTAGRAM = 1;
}
