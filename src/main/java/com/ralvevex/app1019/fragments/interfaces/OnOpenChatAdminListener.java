/*
 * Declares one callback, onOpenChatAdmin, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnOpenChatAdminListener {
    void onOpenChatAdmin();
}
