/*
 * Declares one callback that receives a single ChatConversation, with no return value.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.chat.ChatConversation;

public interface OnOpenExistedChatRoomListener {
    void onOpenExistedChatRoom(ChatConversation conversation);
}
