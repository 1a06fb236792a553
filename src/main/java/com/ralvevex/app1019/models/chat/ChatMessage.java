/*
 * Gson-mapped, Serializable single chat message: id, owner, creation time, own and new flags,
 * conversation id and body. ChatConversation.fromMessage reads its conversation id and owner to
 * build a conversation, and ChatMessageReceivedEvent carries it as a bus event.
 */
package com.ralvevex.app1019.models.chat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ChatMessage implements Serializable {

    @SerializedName("id")
    private int mId;
    @SerializedName("owner")
    private ChatMember mOwner;
    /**
     * Kept as a long exactly as received under createdOn; this class does no unit conversion.
     */
    @SerializedName("createdOn")
    private long mCreatedOn;
    /**
     * Both flags default to false when their keys are absent from the payload.
     */
    @SerializedName("isOwn")
    private boolean mIsOwn;
    @SerializedName("isNew")
    private boolean mIsNew;
    @SerializedName("conversationId")
    private String mConversationId;
    @SerializedName("body")
    private String mBody;

    public int id() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public long createdOn() {
        return mCreatedOn;
    }

    public void setCreatedOn(long createdOn) {
        mCreatedOn = createdOn;
    }

    public boolean isOwn() {
        return mIsOwn;
    }

    public void setIsOwn(boolean own) {
        mIsOwn = own;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setIsNew(boolean aNew) {
        mIsNew = aNew;
    }

    public ChatMember owner() {
        return mOwner;
    }

    public void setOwner(ChatMember owner) {
        mOwner = owner;
    }

    public String conversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public String body() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append(", id<").append(mId).append('>');
        builder.append(", createdOn<").append(mCreatedOn).append('>');
        builder.append(", isOwn<").append(mIsOwn).append('>');
        builder.append(", isNew<").append(mIsNew).append('>');
        builder.append(", conversationId<").append(mConversationId).append('>');
        builder.append(", body<").append(mBody).append('>');
        return builder.toString();
    }
}
