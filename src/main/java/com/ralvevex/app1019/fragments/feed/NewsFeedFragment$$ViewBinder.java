/*
 * Binds NewsFeedFragment's views, click handlers and title string to a layout, and can undo that
 * binding later. bind reads Resources from the source's context and builds an InnerUnbinder, whose
 * constructor does all the work. It looks up each required view by id, casts it and stores it in
 * the fragment's fields, then attaches click listeners that call the fragment's handler methods.
 * The unbinder keeps the clicked views so unbind can detach their listeners before nulling the
 * fragment's view fields, and it can be used only once.
 */
package com.ralvevex.app1019.fragments.feed;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

public class NewsFeedFragment$$ViewBinder<T extends NewsFeedFragment> implements ViewBinder<T> {

    /**
     * The Finder decides how views are looked up in source, so the same binding code serves any
     * source it supports; Resources are fetched once here for the title string.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new InnerUnbinder<>(target, finder, source, res);
    }

    /**
     * Holds the target and the four clickable views; target also serves as the bound flag, since
     * unbind sets it to null.
     */
    protected static class InnerUnbinder<T extends NewsFeedFragment> implements Unbinder {

        protected T target;

        private View userPicContainerView;
        private View pickGalleryPhotoView;
        private View pickGalleryVideoView;
        private View sendButtonView;

        /**
         * Every lookup here is required, and each description string names the field or method
         * that needs the view, for use in the error raised when an id is not found.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
            this.target = target;

            target.mCommentContainer = finder.findRequiredViewAsType(source,
                    R.id.comment_container,"field 'mCommentContainer'", LinearLayout.class);
            // comment_pic_container is both a field and a click target, so it is found as a plain
            // View, cast on its own, and kept for unbind.
            View view = finder.findRequiredView(source, R.id.comment_pic_container,
                    "field 'mUserPicContainer' and method 'onUserPicClicked'");
            target.mUserPicContainer = (FrameLayout) finder.castView(view, R.id.comment_pic_container,
                    "field 'mUserPicContainer'");
            userPicContainerView = view;
            // DebouncingOnClickListener suppresses repeated clicks that arrive in quick
            // succession, so a rapid double tap reaches the handler once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onUserPicClicked();
                }
            });
            target.mUserPicView = finder.findRequiredViewAsType(source, R.id.comment_pic,"field 'mUserPicView'",
                    ImageView.class);
            target.mCommentView = finder.findRequiredViewAsType(source, R.id.comment_text,
                    "field 'mCommentView'", EditText.class);
            target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh,
                    "field 'mRefreshLayout'", SwipeRefreshLayout.class);
            target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler,
                    "field 'mRecycler'", RecyclerViewWithEmptyPlaceholder.class);
            target.mSendImage = finder.findRequiredViewAsType(source, R.id.send_image,
                    "field 'mSendImage'", ImageView.class);
            target.mSendText = finder.findRequiredViewAsType(source, R.id.send_text,
                    "field 'mSendText'", TextView.class);
            target.mPlaceholder = finder.findRequiredViewAsType(source, R.id.empty_placeholder,
                    "field 'mPlaceholder'", PlaceholderView.class);
            // The next three views are click targets only and have no matching field in the
            // fragment.
            view = finder.findRequiredView(source, R.id.pick_gallery_photo_btn,
                    "method 'onPickGalleryPhotoClicked'");
            pickGalleryPhotoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onPickGalleryPhotoClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.pick_gallery_video_btn,
                    "method 'onPickGalleryVideoClicked'");
            pickGalleryVideoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onPickGalleryVideoClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.send_button,
                    "method 'onSendButtonClicked'");
            sendButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSendButtonClicked();
                }
            });

            // The title comes from a string resource rather than a view, and unbind leaves it in
            // place.
            target.mTitle = res.getString(R.string.NEWS_FEED);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind fails here instead of dereferencing view references that were
            // already dropped.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mCommentContainer = null;
            target.mUserPicContainer = null;
            target.mUserPicView = null;
            target.mCommentView = null;
            target.mRefreshLayout = null;
            target.mRecycler = null;
            target.mSendImage = null;
            target.mSendText = null;
            target.mPlaceholder = null;

            // Listeners are removed before the references are dropped, so the views no longer call
            // back into the fragment.
            userPicContainerView.setOnClickListener(null);
            userPicContainerView = null;
            pickGalleryPhotoView.setOnClickListener(null);
            pickGalleryPhotoView = null;
            pickGalleryVideoView.setOnClickListener(null);
            pickGalleryVideoView = null;
            sendButtonView.setOnClickListener(null);
            sendButtonView = null;

            this.target = null;
        }
    }
}
