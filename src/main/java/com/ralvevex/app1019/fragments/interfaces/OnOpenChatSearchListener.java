/*
 * Declares one callback that receives a list of ChatConversation objects, with no return value.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.chat.ChatConversation;

import java.util.List;

public interface OnOpenChatSearchListener {
    void onOpenChatSearch(List<ChatConversation> chats);
}
