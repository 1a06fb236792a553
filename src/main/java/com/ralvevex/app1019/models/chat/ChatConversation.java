/*
 * Gson-mapped, Serializable model of one chat conversation: its id, type, unread count, last
 * message and members. fromMessage builds a conversation from a single incoming ChatMessage.
 * getUserConversationMap indexes one-to-one client conversations by the other member's id. A
 * conversation made by fromMessage always passes that index's filter and is keyed by the message
 * owner's id.
 */
package com.ralvevex.app1019.models.chat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatConversation implements Serializable {

    @SerializedName("conversationId")
    private String mId;
    @SerializedName("type")
    private Type mType;
    @SerializedName("amountOfNewMessages")
    private int mAmountOfNewMessages;
    @SerializedName("lastMessage")
    private ChatMessage mLastMessage;
    @SerializedName("members")
    private List<ChatMember> mMembers;

    public static ChatConversation fromMessage(ChatMessage message){
        ChatConversation conversation = new ChatConversation();

        conversation.mId = message.conversationId();
        conversation.mAmountOfNewMessages = 1; // always 1
        conversation.mType = Type.CLIENT_TO_CLIENT; // always this type
        conversation.mLastMessage = message;
        // singletonList gives a fixed one-element list, so callers must replace it through
        // setMembers rather than add to it.
        conversation.mMembers = Collections.singletonList(message.owner());

        return conversation;
    }

    public String id() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int amountOfNewMessages() {
        return mAmountOfNewMessages;
    }

    public void setAmountOfNewMessages(int amountOfNewMessages) {
        mAmountOfNewMessages = amountOfNewMessages;
    }

    public Type type() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public ChatMessage lastMessage() {
        return mLastMessage;
    }

    public void setLastMessage(ChatMessage lastMessage) {
        mLastMessage = lastMessage;
    }

    public List<ChatMember> members() {
        return mMembers;
    }

    public void setMembers(List<ChatMember> members) {
        mMembers = members;
    }

    /**
     * Keeps only CLIENT_TO_CLIENT conversations with exactly one member, keyed by that member's
     * id. For example, if two such conversations both have member 7, only the later one in
     * iteration order is kept, because put overwrites. An empty collection gives an empty map.
     */
    public static Map<Integer, ChatConversation> getUserConversationMap(Collection<ChatConversation> collection) {
        HashMap<Integer, ChatConversation> userConversations = new HashMap<>();

        for (ChatConversation conversation : collection) {
            if (conversation.type() == ChatConversation.Type.CLIENT_TO_CLIENT && conversation.members().size() == 1) {
                userConversations.put(conversation.members().get(0).id(), conversation);
            }
        }

        return userConversations;
    }

    /**
     * Gson reads and writes each constant by its annotation string, not by the int given to the
     * constructor.
     */
    public enum Type {
        @SerializedName("0") UNKNOWN_TO_SUPER_ADMIN(0),
        @SerializedName("1") ADMIN_TO_SUPER_ADMIN(1),
        @SerializedName("2") CLIENT_TO_ADMIN(2),
        @SerializedName("3") CLIENT_TO_CLIENT(3);

        private final int mValue;

        Type(int value) {
            mValue = value;
        }

        private int value() {
            return mValue;
        }
    }

}
