/*
 * Comment row for a RecyclerView, built in code and filled by setData from a FeedModel. The image
 * downloader and the profile listener are set separately and may be null. setData skips a remote
 * avatar when there is no downloader, and the click handler does nothing when there is no
 * listener. setData stores the model, so later taps on the avatar or name use the author of the
 * row as currently bound.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.utils.Formatters;
import com.ralvevex.app1019.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Row in the comments list: the author's avatar, the name in the brand color, the date and the
 * text. A tap on the avatar or the name opens the author's profile, for client authors only, as
 * in FeedView.
 */
public class CommentView extends LinearLayout {

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mDateView;
    private TextView mCommentView;

    private ImageDownloader mImageDownloader;
    private OnOpenProfileClickedListener mOnOpenProfileClickedListener;

    /**
     * Last bound model, read by the click handler for the avatar and name.
     */
    private FeedModel mModel;

    public CommentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // RecyclerView params make the row span the list width and wrap its height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        View root = inflate(getContext(), R.layout.feed_comment_view, this);
        mUserLogoView = (CircleImageView) root.findViewById(R.id.user_logo);
        mUserNameView = (TextView) root.findViewById(R.id.user_name);
        mDateView = (TextView) root.findViewById(R.id.date);
        mCommentView = (TextView) root.findViewById(R.id.user_comment);

        OnClickListener onLogoNameClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens only for a client author with a user id; all other taps are
                // ignored.
                if (mOnOpenProfileClickedListener != null && mModel != null && mModel.isClient()
                        && mModel.userId() != null) {
                    mOnOpenProfileClickedListener.onOpenProfileClickedListener(mModel.userId());
                }
            }
        };
        mUserLogoView.setOnClickListener(onLogoNameClickedListener);
        mUserNameView.setOnClickListener(onLogoNameClickedListener);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setOnOpenProfileClickedListener(OnOpenProfileClickedListener listener) {
        mOnOpenProfileClickedListener = listener;
    }

    public void setData(FeedModel model, int brandColor) {
        mModel = model;

        // With no image name the user placeholder is shown. With a name, the downloader loads it
        // and shows the generic image placeholder in the meantime.
        if (Utils.isEmpty(model.userImageName())) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(model.userImageName(), R.drawable.image_placeholder, mUserLogoView);
        }

        // A missing name falls back to the literal "Unknown"; the name takes the brand color
        // passed in.
        mUserNameView.setText(Utils.isEmpty(model.userName()) ? "Unknown" : model.userName());
        mUserNameView.setTextColor(brandColor);
        // The date text comes from the shared formatter applied to createdOn.
        mDateView.setText(Formatters.formatDate(model.createdOn()));
        mCommentView.setText(model.text());
    }
}
