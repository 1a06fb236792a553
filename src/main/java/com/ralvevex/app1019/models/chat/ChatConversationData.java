/*
 * Serializable holder for a title plus either an existing conversation id or a pending user id
 * from which to start a conversation. Each factory fills one of these shapes. pendingUserId uses
 * NO_USER and ADMIN as sentinel values.
 */
package com.ralvevex.app1019.models.chat;

import com.ralvevex.app1019.models.account.User;

import java.io.Serializable;

public final class ChatConversationData implements Serializable {

    public static final int NO_USER = -1;
    public static final int ADMIN = 0;

    private String mTitle;
    private String mConversationId;
    /**
     * Starts at NO_USER, so data from existedWithUser reports neither a pending user nor an admin.
     */
    private int mPendingUserId = -1;

    public static ChatConversationData initialWithUser(User user) {
        ChatConversationData data = new ChatConversationData();
        data.mTitle = user.fullName();
        data.setPendingUserId(user.id());
        return data;
    }

    /**
     * Takes the title from the first member: their full name, or adminTitle if that member is
     * ADMIN. An empty member list throws IllegalStateException.
     */
    public static ChatConversationData existedWithUser(ChatConversation conversation, String adminTitle) {
        ChatConversationData data = new ChatConversationData();
        data.setConversationId(conversation.id());

        if (!conversation.members().isEmpty()) {
            ChatMember companion = conversation.members().get(0);
            data.setTitle(companion.memberType() != MemberType.ADMIN ? companion.fullName() : adminTitle);
        } else {
            throw new IllegalStateException("Must be members in conversation!");
        }

        return data;
    }

    public static ChatConversationData withAdmin(String title) {
        ChatConversationData data = new ChatConversationData();
        data.mTitle = title;
        data.setPendingUserId(ADMIN);
        return data;
    }

    public String title() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String conversationId() {
        return mConversationId;
    }

    public boolean hasConversationId() {
        return mConversationId != null;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public int pendingUserId() {
        return mPendingUserId;
    }

    /**
     * True only for a real user id: for example, 42 gives true, while withAdmin's 0 and the
     * default -1 both give false.
     */
    public boolean hasPendingUserId() {
        return mPendingUserId != NO_USER && mPendingUserId != ADMIN;
    }

    public boolean isPendingUserAdmin() {
        return mPendingUserId == ADMIN;
    }

    public void setPendingUserId(int pendingUserId) {
        mPendingUserId = pendingUserId;
    }

}
