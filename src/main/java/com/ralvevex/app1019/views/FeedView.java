/*
 * Renders one feed post: the author's avatar and name, the date, the text, an optional photo or
 * video, and either like/comment/share controls or a shop-product button. Callers set it up with
 * the chainable setters (adapter, image downloader, like animation, brand colour, click listeners)
 * and then call bindModel for each post. Every click handler reads the model that was bound last,
 * so a recycled view reports the current post. Liking changes the bound FeedModel in place and
 * updates the icon and count locally. Subclasses only supply the layout, which must contain every
 * id looked up in init.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.fragments.interfaces.OnFeedCommentsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikeToggledListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikesClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedPhotoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedReportClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.utils.MeasureUtils;
import com.ralvevex.app1019.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

public abstract class FeedView extends LinearLayout {

    /**
     * Height of the media container when the model reports a zero width or height.
     */
    private static final int DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400;

    private View mViewShopProductView;

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mThreeDotsMenuView;

    private TextView mDateView;
    private TextView mCommentView;

    private FrameLayout mPhotoContainer;
    private ExoVideoView mExoVideoView;
    private ImageView mPhotoView;

    private ImageView mLikeButtonView;
    private TextView mLikesButton;
    private TextView mCommentsButtonView;
    private TextView mShareButtonView;

    private ImageView mAnimatedLikeView;

    private ImageDownloader mImageDownloader;

    private RecyclerView.Adapter mAdapter;

    private FeedModel mFeedModel;

    /**
     * Display width in pixels, read once at construction; the media container is sized against
     * this value, not against the view's own measured width.
     */
    private int mScreenWidth;

    /**
     * Applied to the author name and passed to the video view; it stays 0 (fully transparent)
     * until setBrandColor runs.
     */
    private int mBrandColor;

    private Animation mLikeAnimation;

    public FeedView(Context context) {
        super(context);
        init();
    }

    public FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the FeedView constructor, before any subclass constructor body, so layoutId() must
     * not depend on subclass instance fields. Inflating with this as parent attaches the layout's
     * views directly to this LinearLayout.
     */
    private void init() {
        setOrientation(VERTICAL);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        View root = inflate(getContext(), layoutId(), this);
        mThreeDotsMenuView = (TextView) root.findViewById(R.id.menu_button);
        mUserLogoView = (CircleImageView) root.findViewById(R.id.user_logo);
        mUserNameView = (TextView) root.findViewById(R.id.user_name);
        mDateView = (TextView) root.findViewById(R.id.date);
        mCommentView = (TextView) root.findViewById(R.id.user_comment);

        mPhotoContainer = (FrameLayout) root.findViewById(R.id.photo_container);
        mPhotoView = (ImageView) root.findViewById(R.id.photo);
        mAnimatedLikeView = (ImageView) root.findViewById(R.id.animated_like);
        mViewShopProductView = root.findViewById(R.id.view_shop_product);

        mLikeButtonView = (ImageView) root.findViewById(R.id.like_button);
        mLikesButton = (TextView) root.findViewById(R.id.likes_button);
        mCommentsButtonView = (TextView) root.findViewById(R.id.comments_button);
        mShareButtonView = (TextView) root.findViewById(R.id.share_button);

        mExoVideoView = (ExoVideoView) root.findViewById(R.id.video_view);
    }

    /**
     * Stored only to be handed back to the like-toggle listener; each setter returns this so calls
     * can be chained.
     */
    public FeedView setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        return this;
    }

    public FeedView setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
        return this;
    }

    public FeedView setLikeAnimation(Animation likeAnimation) {
        mLikeAnimation = likeAnimation;
        return this;
    }

    public FeedView setBrandColor(int brandColor) {
        mBrandColor = brandColor;
        return this;
    }

    /**
     * Avatar and name share one handler. It opens the profile only for authors flagged as clients,
     * and a null listener is ignored.
     */
    public FeedView setOnOpenProfileClickedListener(final OnOpenProfileClickedListener listener) {
        OnClickListener onLogoNameClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && mFeedModel.isClient()) {
                    listener.onOpenProfileClickedListener(mFeedModel.userId());
                }
            }
        };
        mUserNameView.setOnClickListener(onLogoNameClickedListener);
        mUserLogoView.setOnClickListener(onLogoNameClickedListener);
        return this;
    }

    public FeedView setOnFeedReportClickedListener(final OnFeedReportClickedListener listener) {
        OnClickListener onThreeDotsClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built again on every click and anchored to the three-dots view;
                // only the report item calls the listener, with the post id.
                PopupMenu popup = new PopupMenu(v.getContext(), mThreeDotsMenuView);
                popup.inflate(R.menu.menu_item_feed);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_item_report:
                                if (listener != null) {
                                    listener.onFeedReportClicked(mFeedModel.id());
                                }
                            break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        };
        mThreeDotsMenuView.setOnClickListener(onThreeDotsClickedListener);
        return this;
    }

    /**
     * The listener must be non-null; it receives the photo view itself along with the bound model.
     */
    public FeedView setOnFeedPhotoClickedListener(final OnFeedPhotoClickedListener listener) {
        OnClickListener onFeedPhotoClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeedPhotoClicked(mPhotoView, mFeedModel);
            }
        };
        mPhotoView.setOnClickListener(onFeedPhotoClickedListener);
        return this;
    }

    public FeedView setOnFeedLikeToggledListener(final OnFeedLikeToggledListener listener) {
        OnClickListener onFeedLikeToggledListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the liked flag on the bound model and redraws the icon before the listener
                // is notified.
                boolean newIsLiked = !mFeedModel.isLiked();
                mFeedModel.setIsLiked(newIsLiked);
                setLiked(newIsLiked);

                // At this point the model already holds the new liked flag but still the old likes
                // count, so the listener sees that combination.
                listener.onFeedLikeToggled(mFeedModel, mAdapter);

                // The count is adjusted locally by one: liking a post with 5 likes stores and
                // shows 6, and unliking it returns to 5. The text is hidden when the result is 0.
                int newLikesCount;
                if (newIsLiked) {
                    newLikesCount = mFeedModel.likesCount() + 1;
                } else {
                    newLikesCount = mFeedModel.likesCount() - 1;
                }
                mFeedModel.setLikesCount(newLikesCount);
                updateLikeCountButton(newLikesCount);

                // The overlay animation plays only when liking, never when unliking.
                if (newIsLiked) {
                    startLikeAnimation(mLikeAnimation);
                }
            }
        };
        mLikeButtonView.setOnClickListener(onFeedLikeToggledListener);
        return this;
    }

    /**
     * Passes the bound post's product id, which is non-null whenever this button is visible,
     * because bindModel shows the button only in that case.
     */
    public FeedView setOnFeedViewProductClickedListener(final OnProductDescriptionClickListener listener) {
        OnClickListener onViewProductClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductDescriptionClicked(mFeedModel.productId());
            }
        };
        mViewShopProductView.setOnClickListener(onViewProductClickedListener);
        return this;
    }

    public FeedView setOnFeedLikesClickedListener(final OnFeedLikesClickedListener listener) {
        OnClickListener onFeedLikesClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeedLikesClickedListener(mFeedModel.id());
            }
        };
        mLikesButton.setOnClickListener(onFeedLikesClickedListener);
        return this;
    }

    public FeedView setOnFeedCommentsClickedListener(final OnFeedCommentsClickedListener listener) {
        OnClickListener onFeedCommentsClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeedCommentsClicked(mFeedModel.id());
            }
        };
        mCommentsButtonView.setOnClickListener(onFeedCommentsClickedListener);
        return this;
    }

    public FeedView setOnShareClickedListener(final OnShareClickedListener listener) {
        OnClickListener onShareClickedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClicked(mShareButtonView, mFeedModel);
            }
        };
        mShareButtonView.setOnClickListener(onShareClickedListener);
        return this;
    }

    /**
     * Must be called before any click can reach the handlers, since they all read the bound model.
     * Each call resets the visibility of the media area, the action buttons and the like overlay,
     * so a view reused for another post does not show those parts of the previous one.
     */
    public void bindModel(FeedModel model) {
        mFeedModel = model;

        // A missing avatar name shows the local placeholder; with a name but no downloader, the
        // previous image stays as it was.
        if (Utils.isEmpty(model.userImageName())) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(model.userImageName(), R.drawable.image_placeholder, mUserLogoView);
        }

        mUserNameView.setText(Utils.isEmpty(model.userName()) ? "Unknown" : model.userName());
        mUserNameView.setTextColor(mBrandColor);
        mDateView.setText(formatDate(model.createdOn()));
        mCommentView.setText(model.text());

        String photoName = model.imageName();
        boolean isPhotoExist = !Utils.isEmpty(photoName);

        // Video takes precedence over photo: the preview is loaded from the same image name into
        // the video view's preview, and the photo view is hidden. Both media branches call the
        // downloader directly, so setImageDownloader must have run first.
        if (model.isVideo()) {
            adjustMediaContainerHeight();

            mPhotoContainer.setVisibility(VISIBLE);
            mPhotoView.setVisibility(GONE);
            mExoVideoView.setVisibility(VISIBLE);
            mExoVideoView.setBrandColor(mBrandColor);
            mImageDownloader.downloadArtyGeekImage(photoName, R.drawable.image_placeholder, mExoVideoView.preview());
        } else if (isPhotoExist) {
            adjustMediaContainerHeight();

            mPhotoContainer.setVisibility(VISIBLE);
            mPhotoView.setVisibility(VISIBLE);
            mExoVideoView.setVisibility(GONE);
            mImageDownloader.downloadArtyGeekImage(photoName, R.drawable.image_placeholder, mPhotoView);
        } else {
            // With no video and no image name, the whole media area collapses.
            mPhotoContainer.setVisibility(GONE);
        }

        // Product posts swap the social buttons for the shop button. This must run before
        // updateLikeCountButton, which can hide the likes text again when the count is 0.
        setViewProductVisible(model.productId() != null);

        mCommentsButtonView.setText(String.valueOf(model.commentsCount()));
        updateLikeCountButton(model.likesCount());
        setLiked(model.isLiked());

        // Requires setLikeAnimation to have been called. Cancelling and clearing stop an overlay
        // still running from the previous post bound to this view.
        mLikeAnimation.cancel();
        mAnimatedLikeView.clearAnimation();
        mAnimatedLikeView.setVisibility(INVISIBLE);
    }

    private void setViewProductVisible(boolean isProductFeed) {
        if (isProductFeed) {
            mViewShopProductView.setVisibility(VISIBLE);
            mLikeButtonView.setVisibility(GONE);
            mLikesButton.setVisibility(GONE);
            mCommentsButtonView.setVisibility(GONE);
            mShareButtonView.setVisibility(GONE);
        } else {
            mViewShopProductView.setVisibility(GONE);
            mLikeButtonView.setVisibility(VISIBLE);
            mLikesButton.setVisibility(VISIBLE);
            mCommentsButtonView.setVisibility(VISIBLE);
            mShareButtonView.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the container at full width and scales its height to the image's aspect ratio against
     * the screen width; both branches work out to screenWidth × height / width. With a 1080 px
     * screen, an 800×600 image gives 1080 / 1.333 = 810 px, and a 600×900 image gives 1080 × 1.5 =
     * 1620 px. If either dimension is 0, the 400 dp default is used. The cast requires the
     * container's parent to be a LinearLayout.
     */
    private void adjustMediaContainerHeight() {
        int newHeight = MeasureUtils.dp2px(getResources(), DEFAULT_MEDIA_CONTAINER_HEIGHT_DP);
        int width = mFeedModel.imageWidth();
        int height = mFeedModel.imageHeight();
        if (width != 0 && height != 0) {
            boolean isPortrait = height > width;
            if (isPortrait) {
                newHeight = (int) (mScreenWidth * ((float) height / width));
            } else {
                newHeight = (int) (mScreenWidth / ((float) width / height));
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPhotoContainer.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = newHeight;
        mPhotoContainer.setLayoutParams(params);
    }

    /**
     * Each call puts a new listener on the shared Animation, replacing any earlier one; the
     * listener hides the overlay again when the animation ends.
     */
    private void startLikeAnimation(Animation likeAnimation) {
        mAnimatedLikeView.setVisibility(View.VISIBLE);
        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                /* unused, stub implementation for adding animation listener */
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimatedLikeView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                /* unused, stub implementation for adding animation listener */
            }
        });
        mAnimatedLikeView.startAnimation(likeAnimation);
    }

    /**
     * Hidden for product posts and when the count is 0. The plural resource picks its wording from
     * the count and also formats the count into the text.
     */
    private void updateLikeCountButton(int likesCount) {
        boolean isProductFeed = mFeedModel.productId() != null;
        mLikesButton.setVisibility(!isProductFeed && likesCount != 0 ? VISIBLE : GONE);
        mLikesButton.setText(mLikesButton.getResources()
                .getQuantityString(R.plurals.LIKE, likesCount, likesCount));
    }

    private void setLiked(boolean liked) {
        int likeDrawableId = liked ? R.drawable.ic_like_pressed : R.drawable.ic_like_normal;
        mLikeButtonView.setImageResource(likeDrawableId);
    }

    /**
     * Plays the bound post's video by name, so a model must already be bound.
     */
    public void play() {
        mExoVideoView.play(mFeedModel.videoName());
    }

    public void stop() {
        mExoVideoView.stop();
    }

    /**
     * Formats in Configuration.DEFAULT_TIME_ZONE rather than the device's zone: two-digit day,
     * abbreviated month name in the default locale, four-digit year, then 24-hour hours and
     * minutes.
     */
    private String formatDate(long timeMillis) {
        Calendar calendar = Calendar.getInstance(Configuration.DEFAULT_TIME_ZONE);
        calendar.setTimeInMillis(timeMillis);
        String timeFormat = "%1$td %1$tb %1$tY, %1$tH:%1$tM";
        return String.format(Locale.getDefault(), timeFormat, calendar);
    }

    /**
     * Layout resource inflated in init; it must contain every id looked up there, with matching
     * view types.
     */
    public abstract int layoutId();

    /**
     * Receives the share button view and the bound model.
     */
    public interface OnShareClickedListener {
        void onShareClicked(View view, FeedModel model);
    }

}
