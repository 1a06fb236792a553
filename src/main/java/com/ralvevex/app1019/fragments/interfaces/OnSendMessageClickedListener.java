/*
 * Declares one callback that receives a UserProfile object, with no return value.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.account.UserProfile;

public interface OnSendMessageClickedListener {
    void onSendMessageClicked(UserProfile profile);
}
