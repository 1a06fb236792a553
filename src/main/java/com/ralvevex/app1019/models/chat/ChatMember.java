/*
 * Gson-mapped, Serializable participant in a conversation, holding an id, image name, first and
 * last name, and member type. Its type decides which title ChatConversationData shows, and its id
 * is the key in getUserConversationMap.
 */
package com.ralvevex.app1019.models.chat;

import com.ralvevex.app1019.utils.NameUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ChatMember implements Serializable {

    @SerializedName("id")
    private int mId;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("memberType")
    private MemberType mMemberType;

    public int id() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String imageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    public String firstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String lastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    /**
     * Built on each call from the current first and last name through NameUtils, so later setter
     * calls show up here; no full name is stored or serialized.
     */
    public String fullName() {
        return NameUtils.buildFullName(mFirstName, mLastName);
    }

    public MemberType memberType() {
        return mMemberType;
    }

    public void setMemberType(MemberType memberType) {
        mMemberType = memberType;
    }

}
