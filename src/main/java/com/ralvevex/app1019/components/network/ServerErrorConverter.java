/*
 * Maps the error code text from a server error body to the Android string resource with the same
 * name, for ResponseSubscriber to show. Four codes are also public constants, and
 * ResponseSubscriber compares the raw message against the three that mark an expired trial, an
 * expired monthly fee or a stopped application. The lookup is exact and case-sensitive, and any
 * text that is not listed gives null.
 */
package com.ralvevex.app1019.components.network;

import com.ralvevex.app1019.R;

public class ServerErrorConverter {

    /**
     * Compile-time constants, so the switch below can use them as case labels as well as other
     * code comparing against them.
     */
    public static final String ERROR_TIME_FOR_BOOKING_IS_NOT_FREE = "ERROR_TIME_FOR_BOOKING_IS_NOT_FREE";
    public static final String ERROR_TRIAL_PERIOD_IS_EXPIRED = "ERROR_TRIAL_PERIOD_IS_EXPIRED";
    public static final String ERROR_MONTHLY_FEE_IS_EXPIRED = "ERROR_MONTHLY_FEE_IS_EXPIRED";
    public static final String ERROR_APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED";

    /**
     * Converts server error message to the same string resource by it's name
     *
     * @param errorMessage error message sent from backend
     * @return error message resource id
     */
    public static Integer getResourceIdByErrorMessage(String errorMessage) {
        Integer errorRes = null;
        // A switch on a String calls hashCode on it, so a null argument throws
        // NullPointerException; ResponseSubscriber calls this only after its Utils.isEmpty check
        // on the message.
        switch (errorMessage) {
            // This is the only case text without the ERROR_ prefix, though its resource has one,
            // so AN_INTERNAL_SERVER_ERROR maps to R.string.ERROR_AN_INTERNAL_SERVER_ERROR.
            case "AN_INTERNAL_SERVER_ERROR":
                errorRes = R.string.ERROR_AN_INTERNAL_SERVER_ERROR;
                break;
            case "ERROR_USERNAME_OR_PASSWORD_IS_INVALID":
                errorRes = R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID;
                break;
            case "ERROR_CONFIRMATION_CODE_IS_INVALID":
                errorRes = R.string.ERROR_CONFIRMATION_CODE_IS_INVALID;
                break;
            case "ERROR_CATEGORY_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_CATEGORY_ID_IS_INCORRECT;
                break;
            case "ERROR_SERVICE_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_SERVICE_ID_IS_INCORRECT;
                break;
            case "ERROR_STAFF_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_STAFF_ID_IS_INCORRECT;
                break;
            case "ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT;
                break;
            case "ERROR_PRODUCT_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_PRODUCT_ID_IS_INCORRECT;
                break;
            case "ERROR_PARENT_PRODUCT_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_PARENT_PRODUCT_ID_IS_INCORRECT;
                break;
            // The three account-conflict codes map to three separate resources, so the shown
            // message can tell which value is already taken.
            case "ERROR_ACCOUNT_ALREADY_EXISTS":
                errorRes = R.string.ERROR_ACCOUNT_ALREADY_EXISTS;
                break;
            case "ERROR_APP_ID_IS_INVALID":
                errorRes = R.string.ERROR_APP_ID_IS_INVALID;
                break;
            case "ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS":
                errorRes = R.string.ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS;
                break;
            case "ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS":
                errorRes = R.string.ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS;
                break;
            case "ERROR_SUB_PRODUCT_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_SUB_PRODUCT_ID_IS_INCORRECT;
                break;
            case "ERROR_DAY_OF_WEEK_IS_INCORRECT":
                errorRes = R.string.ERROR_DAY_OF_WEEK_IS_INCORRECT;
                break;
            // The booking-time cases here and ERROR_TIME_FOR_BOOKING_IS_NOT_FREE further down are
            // separate codes, each with its own resource.
            case "ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME":
                errorRes = R.string.ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME;
                break;
            case "ERROR_TIME_FOR_BOOKING_IS_EXPIRED":
                errorRes = R.string.ERROR_TIME_FOR_BOOKING_IS_EXPIRED;
                break;
            case "ERROR_CLIENT_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_CLIENT_ID_IS_INCORRECT;
                break;
            case "ERROR_BOOKING_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_BOOKING_ID_IS_INCORRECT;
                break;
            case "ERROR_APP_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_APP_ID_IS_INCORRECT;
                break;
            case "ERROR_PURCHASE_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_PURCHASE_ID_IS_INCORRECT;
                break;
            case "ERROR_CURRENCY_ID_IS_INCORRECT":
                errorRes = R.string.ERROR_CURRENCY_ID_IS_INCORRECT;
                break;
            // ERROR_PASSWORD_IS_INVALID is its own code, separate from
            // ERROR_USERNAME_OR_PASSWORD_IS_INVALID above, and maps to its own resource.
            case "ERROR_PASSWORD_IS_INVALID":
                errorRes = R.string.ERROR_PASSWORD_IS_INVALID;
                break;
            case "ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED":
                errorRes = R.string.ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED;
                break;
            case "ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED":
                errorRes = R.string.ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED;
                break;
            case "ERROR_COUPON_CODE_IS_INVALID":
                errorRes = R.string.ERROR_COUPON_CODE_IS_INVALID;
                break;
            case "ERROR_PRODUCT_QUANTITY_IS_INCORRECT":
                errorRes = R.string.ERROR_PRODUCT_QUANTITY_IS_INCORRECT;
                break;
            // The last four cases use the public constants rather than literals; each constant's
            // text equals its name.
            case ERROR_TIME_FOR_BOOKING_IS_NOT_FREE:
                errorRes = R.string.ERROR_TIME_FOR_BOOKING_IS_NOT_FREE;
                break;
            case ERROR_TRIAL_PERIOD_IS_EXPIRED:
                errorRes = R.string.ERROR_TRIAL_PERIOD_IS_EXPIRED;
                break;
            case ERROR_MONTHLY_FEE_IS_EXPIRED:
                errorRes = R.string.ERROR_MONTHLY_FEE_IS_EXPIRED;
                break;
            case ERROR_APPLICATION_IS_STOPPED:
                errorRes = R.string.ERROR_APPLICATION_IS_STOPPED;
                break;
        }
        // With no default case, unmatched text returns null and callers have only the raw server
        // message to show, for example "error_password_is_invalid" in lower case.
        return errorRes;
    }
}
