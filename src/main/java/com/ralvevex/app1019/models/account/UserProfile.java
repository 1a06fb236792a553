/*
 * Serializable public profile of another user, filled by Gson: identity fields, a list of feeds
 * and an optional chat conversation. fullName and toString build on the same NameUtils helper that
 * User uses.
 */
package com.ralvevex.app1019.models.account;

import com.ralvevex.app1019.models.chat.ChatConversation;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.utils.NameUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable {

    /**
     * Fixed serialization stamp; changing it prevents previously serialized UserProfile objects
     * from being read.
     */
    private static final long serialVersionUID = 1943870840634544236L;

    @SerializedName("id")
    private int mId;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("feeds")
    private List<FeedModel> mFeeds;
    /**
     * JSON key "chat" fills this; it stays null when the key is absent, which hasConversation
     * reports.
     */
    @SerializedName("chat")
    private ChatConversation mConversation;

    public int id() {
        return mId;
    }

    public String imageName() {
        return mImageName;
    }

    public String firstName() {
        return mFirstName;
    }
    
    public String lastName() {
        return mLastName;
    }
    
    public String fullName() {
        return NameUtils.buildFullName(mFirstName, mLastName);
    }
    
    public List<FeedModel> feeds() {
        return mFeeds;
    }

    public ChatConversation conversation() {
        return mConversation;
    }

    /**
     * True exactly when the "chat" object was present, so callers can check this before using
     * conversation().
     */
    public boolean hasConversation() {
        return mConversation != null;
    }

    /**
     * Uses fullName() and conversation(), so the name goes through NameUtils and a missing
     * conversation prints as "null".
     */
    @Override
    public String toString() {
        return UserProfile.class.getSimpleName()
                + ", id<" + mId + ">"
                + ", name<" + fullName() + ">"
                + ", conversation<" + conversation() + ">";
    }

}
