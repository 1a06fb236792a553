/*
 * Immutable Gson request body holding one conversation id under conversationId. The constructor is
 * private, so forConversation is the only way to create one.
 */
package com.ralvevex.app1019.models.chat;

import com.google.gson.annotations.SerializedName;

public final class ClearAmountOfMessagesRequest {

    @SerializedName("conversationId") private final String mConversationId;

    private ClearAmountOfMessagesRequest(String conversationId) {
        mConversationId = conversationId;
    }

    public static ClearAmountOfMessagesRequest forConversation(String conversationId) {
        return new ClearAmountOfMessagesRequest(conversationId);
    }

    public String conversationId() {
        return mConversationId;
    }

}
