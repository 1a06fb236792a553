/*
 * Outgoing Gson body for a chat message, in one of two shapes. The first is an opening message
 * that names members and has no conversation id. The second is a reply to an existing conversation
 * id and has no members. The private constructors fix which fields stay null, and the three static
 * factories are the only way to build either shape.
 */
package com.ralvevex.app1019.models.chat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatCreateMessage {

    @SerializedName("members")
    private final List<Member> mMembers;
    @SerializedName("body")
    private final String mBody;
    @SerializedName("conversationId")
    private final String mConversationId;

    private ChatCreateMessage(String body, List<Member> members) {
        mConversationId = null;
        mBody = body;
        mMembers = members;
    }

    private ChatCreateMessage(String conversationId, String body) {
        mConversationId = conversationId;
        mBody = body;
        mMembers = null;
    }

    /**
     * Each id becomes one CLIENT member, in list order; an empty id list gives an empty member
     * list.
     */
    public static ChatCreateMessage initialWithClients(List<Integer> memberIds, String message) {
        return new ChatCreateMessage(message, new ArrayList<Member>() {
            {
                for (Integer memberId : memberIds) {
                    add(new Member(memberId, MemberType.CLIENT));
                }
            }
        });
    }

    public static ChatCreateMessage initialWithAdmin(String message) {
        // The admin member carries a null id, so only its member type is set.
        return new ChatCreateMessage(message, Collections.singletonList(new Member(null, MemberType.ADMIN)));
    }

    public static ChatCreateMessage conversationMessage(String conversationId, String message) {
        return new ChatCreateMessage(conversationId, message);
    }

    public String body() {
        return mBody;
    }

    public List<Member> members() {
        return mMembers;
    }

    public static class Member {

        @SerializedName("id")
        private final Integer mId;
        @SerializedName("memberType")
        private final MemberType mMemberType;

        /**
         * Private, so members can only be created through the factories above.
         */
        private Member(Integer id, MemberType memberType) {
            mId = id;
            mMemberType = memberType;
        }

        public Integer id() {
            return mId;
        }

        public MemberType memberType() {
            return mMemberType;
        }

    }

}
