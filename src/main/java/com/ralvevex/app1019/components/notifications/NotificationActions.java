/*
 * Intent action strings for chat notifications; the handler tags a chat notification's tap intent
 * with the opened action.
 */
package com.ralvevex.app1019.components.notifications;

public final class NotificationActions {
    
    public static final String ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED";
    public static final String ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED";
}
