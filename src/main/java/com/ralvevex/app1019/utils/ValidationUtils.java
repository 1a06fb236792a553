/*
 * Static input checks that give false for null or empty text, using the platform's Patterns
 * expressions for email and phone.
 */
package com.ralvevex.app1019.utils;

import android.util.Patterns;

/**
 * Checks of the account form inputs before they are sent.
 */
public final class ValidationUtils {

    private static final int MIN_PASSWORD_LENGTH = 6;

    private ValidationUtils() {
    }

    public static boolean isValidEmail(String email) {
        return !Utils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // Only the length counts: any six characters pass and five fail.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isValidCellPhone(String phone) {
        return !Utils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    public static boolean isValidVerificationCode(String code) {
        return !Utils.isEmpty(code);
    }
}
