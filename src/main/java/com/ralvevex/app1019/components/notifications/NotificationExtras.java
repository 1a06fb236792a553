/*
 * Extra key under which the handler puts the tapped chat message into the MenuActivity intent.
 */
package com.ralvevex.app1019.components.notifications;

public final class NotificationExtras {
    
    public static final String CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA";
}
