/*
 * Numeric push types read from the type field. post gives NEW_CHAT_MESSAGE chat handling and
 * treats every other value as a plain alert, whose type doubles as the notification id and the
 * pending-intent request code.
 */
package com.ralvevex.app1019.components.notifications;

public final class NotificationIds {
    
    public static final int CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART = 0;
    public static final int CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS = 1;
    public static final int CHANGE_PURCHASE_STATUS_TO_DELIVERED = 2;
    public static final int CHANGE_PURCHASE_STATUS_TO_RETURNED = 3;
    public static final int REMINDER_FOR_BOOKING = 4;
    public static final int CANCEL_BOOKING = 5;
    public static final int COMPLETED_BOOKING = 6;
    public static final int NEW_FEED_BY_ADMIN_OR_SUPER = 7;
    public static final int NEW_BOOKING_BY_ADMIN = 8;
    public static final int NEW_CHAT_MESSAGE = 11;
}
