/*
 * Declares one callback that receives an ImageView preview together with a FeedModel, with no
 * return value.
 */
package com.ralvevex.app1019.fragments.interfaces;

import android.widget.ImageView;

import com.ralvevex.app1019.models.feed.FeedModel;

public interface OnFeedPhotoClickedListener {
    void onFeedPhotoClicked(ImageView feedPreview, FeedModel feedItem);
}
