/*
 * Declares one callback that receives a User object, with no return value.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.account.User;

public interface OnOpenInitialChatRoomListener {
    void onOpenInitialChatRoom(User user);
}
