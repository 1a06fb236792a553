/*
 * Immutable Event wrapping one ChatMessage, which is set at construction and returned as-is by
 * chatMessage().
 */
package com.ralvevex.app1019.models.event.bus.signalr;

import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.event.bus.Event;

public final class ChatMessageReceivedEvent implements Event {

    private final ChatMessage mChatMessage;

    public ChatMessageReceivedEvent(ChatMessage chatMessage) {
        mChatMessage = chatMessage;
    }

    public ChatMessage chatMessage() {
        return mChatMessage;
    }

}
