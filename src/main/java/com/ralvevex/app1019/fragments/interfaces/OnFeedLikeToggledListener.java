/*
 * Declares one callback that receives the FeedModel whose like was toggled, together with a
 * RecyclerView adapter passed in the same call.
 */
package com.ralvevex.app1019.fragments.interfaces;

import android.support.v7.widget.RecyclerView;

import com.ralvevex.app1019.models.feed.FeedModel;

public interface OnFeedLikeToggledListener {
    void onFeedLikeToggled(FeedModel likeItem, RecyclerView.Adapter adapter);
}
