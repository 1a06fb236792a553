/*
 * Adapter that puts an optional profile header row ahead of the feed rows and hands each feed
 * entry to a FeedView built in code. Adapter positions are shifted by headerCount(), which is 1
 * when a UserProfile was given and 0 otherwise, so every lookup into the feed list subtracts it. A
 * full bind of a feed row wires the shared listeners, stops any running video and then binds the
 * model. Binds that carry focus payloads only start or stop playback, and recycled rows are
 * stopped before reuse.
 */
package com.ralvevex.app1019.recyclers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.account.LoggedUserIdProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnFeedCommentsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikeToggledListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikesClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedPhotoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedReportClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnSendMessageClickedListener;
import com.ralvevex.app1019.models.account.UserProfile;
import com.ralvevex.app1019.models.event.bus.FeedFocusLostEvent;
import com.ralvevex.app1019.models.event.bus.FeedFocusReachedEvent;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.ExoVideoView;
import com.ralvevex.app1019.views.FeedView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Feed rows for the template's row layout. The list is kept by reference, so callers refill it in
 * place and then notify. With a UserProfile, the first row is that user's header with a "send
 * message" button. A FeedFocusReachedEvent payload starts the row's video and a FeedFocusLostEvent
 * payload stops it.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FeedAdapter.class.getSimpleName();

    /**
     * View types returned by getItemViewType; only position 0 can be TYPE_HEADER, and only when a
     * profile is set.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FEED = 1;

    private final Context mContext;
    private final int mFeedItemLayoutId;
    /**
     * Kept by reference, not copied, so getItemCount and every bind read the caller's list
     * directly.
     */
    private final List<FeedModel> mFeeds;
    /**
     * Null means no header row; non-null adds one row at position 0 and shifts every feed entry
     * down by one.
     */
    private final UserProfile mUserProfile;
    /**
     * May be null; the header then treats the profile as someone else's.
     */
    private final LoggedUserIdProvider mLoggedUserIdProvider;
    /**
     * May be null; the header then hides its send-message button.
     */
    private final OnSendMessageClickedListener mOnSendMessageClickedListener;
    private final OnOpenProfileClickedListener mOnOpenProfileClickedListener;
    private final BrandColorProvider mBrandColorProvider;
    private final FeedView.OnShareClickedListener mOnShareClickedListener;
    private final OnFeedLikeToggledListener mOnFeedLikeToggledListener;
    private final OnFeedCommentsClickedListener mOnFeedCommentsClickedListener;
    private final OnFeedLikesClickedListener mOnFeedLikesClickedListener;
    private final OnFeedPhotoClickedListener mOnFeedPhotoClickedListener;
    private final OnFeedReportClickedListener mOnFeedReportClickedListener;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;

    /**
     * Stores every collaborator as given; none is used until the first view holder is created or
     * bound.
     */
    public FeedAdapter(Context context, int feedItemLayoutId, List<FeedModel> feeds,
                       UserProfile userProfile,
                       LoggedUserIdProvider loggedUserIdProvider,
                       OnSendMessageClickedListener onSendMessageClickedListener,
                       OnOpenProfileClickedListener onOpenProfileClickedListener,
                       BrandColorProvider brandColorProvider,
                       FeedView.OnShareClickedListener onShareClickedListener,
                       OnFeedLikeToggledListener onFeedLikeToggledListener,
                       OnFeedCommentsClickedListener onFeedCommentsClickedListener,
                       OnFeedLikesClickedListener onFeedLikesClickedListener,
                       OnFeedPhotoClickedListener onFeedPhotoClickedListener,
                       OnFeedReportClickedListener onFeedReportClickedListener,
                       ImageDownloaderProvider imageDownloaderProvider,
                       OnProductDescriptionClickListener onProductDescriptionClickListener) {
        mContext = context;
        mFeedItemLayoutId = feedItemLayoutId;
        mFeeds = feeds;
        mUserProfile = userProfile;
        mLoggedUserIdProvider = loggedUserIdProvider;
        mOnSendMessageClickedListener = onSendMessageClickedListener;
        mOnOpenProfileClickedListener = onOpenProfileClickedListener;
        mBrandColorProvider = brandColorProvider;
        mOnShareClickedListener = onShareClickedListener;
        mOnFeedLikeToggledListener = onFeedLikeToggledListener;
        mOnFeedCommentsClickedListener = onFeedCommentsClickedListener;
        mOnFeedLikesClickedListener = onFeedLikesClickedListener;
        mOnFeedPhotoClickedListener = onFeedPhotoClickedListener;
        mOnFeedReportClickedListener = onFeedReportClickedListener;
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnProductDescriptionClickListener = onProductDescriptionClickListener;
    }

    /**
     * Number of rows before the first feed entry, either 0 or 1.
     */
    private int headerCount() {
        return mUserProfile != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and every other position is a feed row; without
        // one, every position is a feed row.
        return position < headerCount() ? TYPE_HEADER : TYPE_FEED;
    }

    @Override
    public int getItemCount() {
        // Example: a profile and 5 feed entries give 6 rows, positions 0 through 5.
        return headerCount() + mFeeds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder, viewType " + viewType);
        // Header rows are inflated from XML with the parent's context, while feed rows are built
        // in code with the adapter's context.
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feed_user_header, parent, false);
            return new HeaderViewHolder(header);
        }
        // FeedView is abstract: layoutId() runs inside its constructor, so it returns the outer
        // adapter's row layout rather than a field of the row.
        FeedView feedView = new FeedView(mContext) {
            @Override
            public int layoutId() {
                return mFeedItemLayoutId;
            }
        };
        // The FeedView is not inflated into the parent, so it gets RecyclerView layout params
        // here: full list width, height wrapping its content.
        feedView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FeedViewHolder(feedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example with a header: position 3 binds mFeeds.get(2); without a header the same
        // position binds mFeeds.get(3).
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(mUserProfile);
        } else {
            ((FeedViewHolder) holder).bind(mFeeds.get(position - headerCount()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list asks for a full rebind; header rows have no partial update, so
        // they are always fully rebound.
        if (payloads.isEmpty() || !(holder instanceof FeedViewHolder)) {
            onBindViewHolder(holder, position);
            return;
        }
        FeedViewHolder feedHolder = (FeedViewHolder) holder;
        // Several payloads can arrive in one call and are applied in order, so a reached event
        // followed by a lost event leaves the video stopped. Other payload types are ignored and
        // cause no rebind.
        for (Object payload : payloads) {
            if (payload instanceof FeedFocusReachedEvent) {
                feedHolder.play();
            } else if (payload instanceof FeedFocusLostEvent) {
                feedHolder.stop();
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A row scrolled away must not keep playing once it is bound to another entry.
        if (holder instanceof FeedViewHolder) {
            ((FeedViewHolder) holder).stop();
        }
    }

    /**
     * Holder for one feed row; it remembers the bound model so play() can check whether the entry
     * is a video.
     */
    private class FeedViewHolder extends RecyclerView.ViewHolder {

        private final FeedView mFeedView;
        private final ExoVideoView mVideoView;
        private FeedModel mModel;

        FeedViewHolder(FeedView feedView) {
            super(feedView);
            mFeedView = feedView;
            // Every feed row layout must contain an ExoVideoView with id video_view; the cast and
            // the click listener set in bind depend on it.
            mVideoView = (ExoVideoView) feedView.findViewById(R.id.video_view);
            // The like animation is loaded once per holder and reused for every entry the holder
            // binds.
            mFeedView.setLikeAnimation(AnimationUtils.loadAnimation(mContext, R.anim.feed_like_appear));
        }

        /**
         * The listeners are wired again on every bind because a recycled holder may have shown
         * another entry.
         */
        void bind(final FeedModel model) {
            mModel = model;
            // Looked up on each bind rather than once per holder, so the provider decides which
            // downloader is current.
            ImageDownloader imageDownloader = mImageDownloaderProvider.getImageDownloader();
            mFeedView.setAdapter(FeedAdapter.this)
                    .setImageDownloader(imageDownloader)
                    .setBrandColor(mBrandColorProvider.provideBrandColor())
                    .setOnOpenProfileClickedListener(mOnOpenProfileClickedListener)
                    .setOnFeedReportClickedListener(mOnFeedReportClickedListener)
                    .setOnFeedPhotoClickedListener(mOnFeedPhotoClickedListener)
                    .setOnFeedLikeToggledListener(mOnFeedLikeToggledListener)
                    .setOnFeedViewProductClickedListener(mOnProductDescriptionClickListener)
                    .setOnFeedLikesClickedListener(mOnFeedLikesClickedListener)
                    .setOnFeedCommentsClickedListener(mOnFeedCommentsClickedListener)
                    .setOnShareClickedListener(mOnShareClickedListener);
            // A video entry opens full screen from its preview, as a photo entry does from the
            // photo.
            mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnFeedPhotoClickedListener.onFeedPhotoClicked(mVideoView.preview(), model);
                }
            });
            // Playback from the previous entry is stopped before the new model is bound, so a
            // reused row never keeps the earlier video running.
            mFeedView.stop();
            mFeedView.bindModel(model);
        }

        void play() {
            // Focus is ignored for a row that has not been bound yet or that holds a non-video
            // entry.
            if (mModel != null && mModel.isVideo()) {
                mFeedView.play();
            }
        }

        void stop() {
            mFeedView.stop();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView mUserLogoView;
        private final TextView mUserNameView;
        private final TextView mSendMessageButton;

        HeaderViewHolder(View root) {
            super(root);
            mUserLogoView = (CircleImageView) root.findViewById(R.id.user_logo);
            mUserNameView = (TextView) root.findViewById(R.id.user_name);
            mSendMessageButton = (TextView) root.findViewById(R.id.send_message_button);
        }

        /**
         * Binds the avatar, the name and the send-message button for the given profile.
         */
        void bind(final UserProfile profile) {
            ImageDownloader imageDownloader = mImageDownloaderProvider.getImageDownloader();
            // An empty image name shows the local user placeholder. Otherwise the image is loaded
            // with image_placeholder shown meanwhile, and with no downloader the view is left
            // unchanged.
            if (Utils.isEmpty(profile.imageName())) {
                mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
            } else if (imageDownloader != null) {
                imageDownloader.downloadArtyGeekImage(profile.imageName(), R.drawable.image_placeholder,
                        mUserLogoView);
            }
            mUserNameView.setText(profile.fullName());

            // No button on one's own profile, nor when nobody handles it.
            Integer loggedUserId = mLoggedUserIdProvider != null ? mLoggedUserIdProvider.provideLoggedUserId() : null;
            // Example: with logged user 7, profile 7 hides the button, while profile 9 shows it if
            // a listener is set.
            boolean isOwnProfile = loggedUserId != null && loggedUserId == profile.id();
            if (isOwnProfile || mOnSendMessageClickedListener == null) {
                mSendMessageButton.setVisibility(View.GONE);
            } else {
                mSendMessageButton.setVisibility(View.VISIBLE);
                // The button takes the brand colour on every bind, so a colour change shows at the
                // next rebind.
                mSendMessageButton.setTextColor(mBrandColorProvider.provideBrandColor());
                mSendMessageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the profile captured at bind time.
                        mOnSendMessageClickedListener.onSendMessageClicked(profile);
                    }
                });
            }
        }
    }
}
