/*
 * Gson wrapper for a message list under the messages key; messages() returns null when that key is
 * absent.
 */
package com.ralvevex.app1019.models.chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChatMessagesResponse {

    @SerializedName("messages") private List<ChatMessage> mMessages;

    public List<ChatMessage> messages() {
        return mMessages;
    }

    public void setMessages(List<ChatMessage> messages) {
        mMessages = messages;
    }

}
