/*
 * Shows a list of comment models in a RecyclerView, each row a CommentView created in code. The
 * adapter holds the comment list and five collaborators, and onBindViewHolder passes all of them
 * to ViewHolder.bind. bind gives the view an image downloader, the profile listener and the brand
 * color. It enables a long press only on comments whose user id matches the logged-in user, and
 * reports that press through the nested OnLongTappedListener.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.account.LoggedUserIdProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.CommentView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private final static String TAG = CommentAdapter.class.getSimpleName();

    /**
     * The caller's list is held by reference and read directly by getItemCount and
     * onBindViewHolder, so the list's current size and contents are what the adapter shows.
     */
    private final List<FeedModel> mComments;

    private final OnOpenProfileClickedListener mOnOpenProfileClickedListener;
    private final BrandColorProvider mBrandColorProvider;
    private final LoggedUserIdProvider mLoggedUserIdProvider;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnLongTappedListener mOnLongTappedListener;

    public CommentAdapter(List<FeedModel> comments, OnOpenProfileClickedListener onOpenProfileClickedListener,
                          BrandColorProvider brandColorProvider,
                          LoggedUserIdProvider loggedUserIdProvider,
                          ImageDownloaderProvider imageDownloaderProvider,
                          OnLongTappedListener onLongTappedListener) {
        mComments = comments;
        mOnOpenProfileClickedListener = onOpenProfileClickedListener;
        mBrandColorProvider = brandColorProvider;
        mLoggedUserIdProvider = loggedUserIdProvider;
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnLongTappedListener = onLongTappedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        // viewType is ignored: every row is a new CommentView built from the parent's context,
        // with no layout inflated.
        return new ViewHolder(new CommentView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeedModel model = mComments.get(position);
        holder.bind(model, mOnOpenProfileClickedListener,
                    mBrandColorProvider, mLoggedUserIdProvider,
                    mImageDownloaderProvider, mOnLongTappedListener);
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final CommentView mCommentView;

        public ViewHolder(View root) {
            super(root);
            // The cast relies on onCreateViewHolder passing a CommentView; any other root fails
            // here with a ClassCastException.
            mCommentView = (CommentView) root;
        }

        public void bind(final FeedModel model,
                         final OnOpenProfileClickedListener onOpenProfileClickedListener,
                         BrandColorProvider brandColorProvider,
                         LoggedUserIdProvider loggedUserIdProvider,
                         ImageDownloaderProvider imageDownloaderProvider,
                         final OnLongTappedListener onLongTappedListener) {
            mCommentView.setImageDownloader(imageDownloaderProvider.getImageDownloader());
            mCommentView.setOnOpenProfileClickedListener(onOpenProfileClickedListener);
            // A null id means no logged-in user is known, so no comment gets a long-tap action.
            // For example, a logged id of 7 and a model.userId() of 7 attach the listener, while a
            // userId of 9 takes the else branch and clears it.
            Integer myId = loggedUserIdProvider.provideLoggedUserId();
            if (myId != null && Utils.equalsObjects(model.userId(), myId)) {
                mCommentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onLongTappedListener.onMyCommentLongTapped(model);
                        // Returning true marks the long press as handled, so Android does not also
                        // deliver a normal click for it.
                        return true;
                    }
                });
            } else {
                // recycled views must not keep the long tap of a previously bound own comment
                mCommentView.setOnLongClickListener(null);
            }
            // The brand color is asked of the provider on every bind rather than stored in the
            // holder.
            mCommentView.setData(model, brandColorProvider.provideBrandColor());
        }
    }

    /**
     * Callback for long presses, fired only for comments whose author is the logged-in user.
     */
    public interface OnLongTappedListener {
        void onMyCommentLongTapped(FeedModel model);
    }
}
