/*
 * Shows a swipeable full-screen gallery of GalleryItem entries, with like and share controls for
 * the page in view. newInstance packs the list and start index into arguments. onViewCreated reads
 * them, fills the VelocityViewPager and styles the screen from the host's template, and
 * onActivityCreated then injects the network components and loads the overlay photo used during
 * the enter transition. A like click flips the item locally at once and sends a toggle request; an
 * error, or cancellation in onDestroyView, flips it back. The like indicator is redrawn from
 * mItems whenever paging settles or an item flips.
 */
package com.ralvevex.app1019.fragments.gallery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.adapters.GalleryItemsPagerAdapter;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.gallery.GalleryItem;
import com.ralvevex.app1019.models.gallery.ToggleAlbumItemLikeModel;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.ShareMessageBuilder;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.MultiplyClickPreventor;
import com.ralvevex.app1019.utils.ShareHelper;
import com.ralvevex.app1019.utils.ViewUtils;
import com.ralvevex.app1019.utils.listeners.SimpleTransitionListener;
import com.ralvevex.app1019.views.VelocityViewPager;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class GalleryItemPagerFragment extends Fragment implements OnDrawerOptionEnabled, ImageDownloaderProvider,
    VelocityViewPager.OnPageChangeListener {

    public static final String TAG = GalleryItemPagerFragment.class.getSimpleName();
    /**
     * Argument keys; the transition flag is written only on Lollipop and later and is removed once
     * consumed.
     */
    private static final String ITEMS_EXTRA = "ITEMS_EXTRA";
    private static final String POSITION_EXTRA = "POSITION_EXTRA";
    private static final String SHOULD_ANIMATE_TRANSITION_EXTRA = "SHOULD_ANIMATE_TRANSITION_EXTRA";

    @Inject
    ImageDownloader mImageDownloader;

    @Inject
    AppBrandManager mAppBrandManager;

    @Inject
    RequestManager mRequestManager;

    @BindView(R.id.root)
    FrameLayout mRoot;

    @BindView(R.id.view_pager)
    VelocityViewPager mViewPager;

    @BindView(R.id.gallery_photo)
    ImageView mGalleryPhoto;

    @BindView(R.id.gallery_photo_background)
    View mGalleryPhotoBackground;

    @BindView(R.id.animated_like)
    ImageView mAnimatedLike;

    @BindView(R.id.bottom_pane)
    LinearLayout mBottomPane;

    @BindView(R.id.like_button)
    ImageView mLikeButton;

    @BindView(R.id.likes_count)
    TextView mLikesCount;

    @BindView(R.id.share_button)
    ImageView mShareButton;

    /**
     * The same list instance is handed to the pager adapter, and like flips change these objects
     * in place.
     */
    private List<GalleryItem> mItems;
    private Animation mLikeAnimation;
    private ShareHelper mShareHelper;
    private String mCurrentImageName;
    private TemplateProvider mTemplateProvider;

    /**
     * Held so onDestroyView can unsubscribe a request that is still running; each click replaces
     * the reference.
     */
    private ResponseSubscriber<ResponseBody> mToggleAlbumItemLikeSubscriber;
    private ResponseSubscriber<ResponseBody> mIncrementSharesSubscriber;

    /**
     * True from a like click until its response arrives; together with mLikeToggleItem it lets
     * onDestroyView undo an unanswered toggle.
     */
    private boolean mLikeToggleReceiving = false;
    private GalleryItem mLikeToggleItem;

    /**
     * Idle like icon, chosen in initAppearance to suit the background; shown whenever the current
     * item is not liked.
     */
    @DrawableRes
    private int mLikeNormal;

    /**
     * The list must be Serializable at runtime or the cast throws ClassCastException, and position
     * must be a valid index, since onViewCreated reads that element.
     */
    public static GalleryItemPagerFragment newInstance(List<GalleryItem> items, int position) {
        GalleryItemPagerFragment f = new GalleryItemPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ITEMS_EXTRA, (Serializable) items);
        args.putInt(POSITION_EXTRA, position);
        // Below Lollipop the flag is absent, so getBoolean in onViewCreated falls back to false
        // and the overlay photo stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            args.putBoolean(SHOULD_ANIMATE_TRANSITION_EXTRA, true);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared-element transitions exist only from Lollipop on, and the transition is null when
        // none was set on this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = (Transition) getSharedElementEnterTransition();
            if (transition != null) {
                transition.addListener(new SimpleTransitionListener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Once the enter transition ends, the overlay photo and its backdrop are
                        // passed to ViewUtils to become GONE, with 200 as the delay argument.
                        ViewUtils.setVisibilityDelayed(mGalleryPhoto, View.GONE, 200);
                        ViewUtils.setVisibilityDelayed(mGalleryPhotoBackground, View.GONE, 200);
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        try {
            // The host activity supplies the template read by initAppearance; a host without
            // TemplateProvider fails at attach with a clearer message.
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity " + activity + " must implement TemplateProvider");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_gallery_item_pager, container, false);
        // Fills the @BindView fields from the inflated root, so they are usable from onViewCreated
        // onward.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        Bundle args = getArguments();
        mItems = (List<GalleryItem>) args.getSerializable(ITEMS_EXTRA);
        int position = args.getInt(POSITION_EXTRA);
        // The overlay photo is shown only on the first view creation; removing the flag from the
        // arguments stops a later onViewCreated of this instance from showing it again.
        if (args.getBoolean(SHOULD_ANIMATE_TRANSITION_EXTRA, false)) {
            mGalleryPhotoBackground.setVisibility(View.VISIBLE);
            mGalleryPhoto.setVisibility(View.VISIBLE);
            args.remove(SHOULD_ANIMATE_TRANSITION_EXTRA);
        }

        mLikeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.like_appear);

        mViewPager.setOnPageChangeListener(this);
        // A limit equal to the item count keeps every page alive off screen; with an empty list,
        // the get(position) below throws.
        mViewPager.setOffscreenPageLimit(mItems.size());
        mViewPager.setAdapter(new GalleryItemsPagerAdapter(mItems, this));
        // The pager is positioned first, and the image name and like indicator are then read for
        // that same index.
        mViewPager.setCurrentItem(position);
        mCurrentImageName = mItems.get(position).imageName();
        initAppearance();
        updateLikeIndicator(position);
    }

    private void initAppearance() {
        // Every colour and icon choice below depends on this single flag from the host's template.
        boolean isWhiteBackground = mTemplateProvider.provideTemplate().isWhiteGalleryFullscreen();

        mBottomPane.setBackgroundResource(isWhiteBackground ? R.drawable.white_gradient_title_bg : R.drawable.black_gradient_title_bg);
        mLikeNormal = isWhiteBackground ? R.drawable.ic_gallery_grey_like_normal : R.drawable.ic_gallery_white_like_normal;

        int bgColor = isWhiteBackground ? Color.WHITE : Color.BLACK;
        mRoot.setBackgroundColor(bgColor);
        mGalleryPhotoBackground.setBackgroundColor(bgColor);

        mLikeButton.setImageResource(mLikeNormal);
        mShareButton.setImageResource(isWhiteBackground ? R.drawable.ic_gallery_grey_share : R.drawable.ic_gallery_white_share);
        mLikesCount.setTextColor(isWhiteBackground ? Color.parseColor("#adadad") : Color.WHITE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);
        // Loads the start page's image into the overlay photo shown while the enter transition
        // runs, with R.drawable.image_placeholder_black as the placeholder argument.
        getImageDownloader().downloadArtyGeekImage(mCurrentImageName, R.drawable.image_placeholder_black, mGalleryPhoto);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.v(TAG, "onRequestPermissionsResult, requestCode[" + requestCode + "]");
        // The helper built in onShareClicked receives the permission result once and is then
        // dropped, so a later result with no share pending is ignored.
        if (mShareHelper != null) {
            mShareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mShareHelper = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        if (mShareHelper != null) {
            // Leaving the screen cancels any share task still running; the helper is kept so a
            // pending permission result still reaches it.
            mShareHelper.attemptCancelTask();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.v(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Unsubscribing stops the like response from reaching callbacks once the view is gone.
        if (mToggleAlbumItemLikeSubscriber != null && !mToggleAlbumItemLikeSubscriber.isUnsubscribed()) {
            mToggleAlbumItemLikeSubscriber.unsubscribe();
        }
        // A like request cancelled here has its optimistic local toggle reverted.
        if (mLikeToggleReceiving) {
            // Cleared first so the revert runs only once; for example, a like that took 5 likes to
            // 6 is set back to 5.
            mLikeToggleReceiving = false;
            flipLike(mLikeToggleItem);
        }
        // Share-count responses are only logged, so they are just unsubscribed, with nothing to
        // undo.
        if (mIncrementSharesSubscriber != null && !mIncrementSharesSubscriber.isUnsubscribed()) {
            mIncrementSharesSubscriber.unsubscribe();
        }
    }

    /**
     * Reads from the model rather than from the views, so a local flip shows at once; position
     * must be a valid index into mItems.
     */
    private void updateLikeIndicator(int position) {
        Logger.v(TAG, "updateLikeIndicator");
        GalleryItem item = mItems.get(position);

        mLikesCount.setText(String.valueOf(item.likesCount()));
        mLikeButton.setImageResource(item.isLiked() ? R.drawable.ic_gallery_like_pressed : mLikeNormal);
    }

    private void startLikeAnimation() {
        mAnimatedLike.setVisibility(View.VISIBLE);
        // Animation keeps a single listener, so setting it again on each start replaces the
        // earlier one rather than stacking listeners.
        mLikeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimatedLike.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        mAnimatedLike.startAnimation(mLikeAnimation);
    }

    /**
     * Optimistic flip on the current page's item. The change is undone by flipLike on error
     * or when the view is destroyed first.
     */
    private void toggleLike() {
        GalleryItem item = currentItem();
        flipLike(item);
        // The heart animation plays only when the flip produced a like, not when it removed one.
        if (item.isLiked()) {
            startLikeAnimation();
        }
    }

    private void flipLike(GalleryItem item) {
        // The count follows the new state: liked false with 5 likes becomes liked true with 6, and
        // a second call restores false and 5, which is how errors and cancellation undo a toggle.
        boolean isLiked = !item.isLiked();
        item.setIsLiked(isLiked);
        item.setLikesCount(isLiked ? item.likesCount() + 1 : item.likesCount() - 1);
        // Redraws the indicator for the page in view, which is not the flipped item if the user
        // has paged away since the click.
        updateLikeIndicator(mViewPager.getCurrentItem());
    }

    private GalleryItem currentItem() {
        return mItems.get(mViewPager.getCurrentItem());
    }

    @OnClick(R.id.like_button)
    public void onLikeClicked() {
        Logger.v(TAG, "onLikeClicked");
        toggleLike();

        // Read after the flip, so this is the same object the subscriber below reverts on error.
        mLikeToggleItem = currentItem();
        ToggleAlbumItemLikeModel model = new ToggleAlbumItemLikeModel(currentItem().id());
        // Set before the request so onDestroyView can tell an answer is still outstanding.
        mLikeToggleReceiving = true;
        // Only the latest subscriber is stored, so onDestroyView cancels just the most recent like
        // request.
        mToggleAlbumItemLikeSubscriber = createToggleAlbumItemLikeSubscriber();
        mRequestManager.toggleAlbumItemLike(model, mToggleAlbumItemLikeSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createToggleAlbumItemLikeSubscriber() {
        // Captured at creation, so an error reverts the clicked item even if the pager has moved
        // on.
        final GalleryItem likedItem = currentItem();
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "toggleAlbumItemLike, onSuccess");
                // Success keeps the optimistic state; clearing the flag stops onDestroyView from
                // reverting it.
                mLikeToggleReceiving = false;
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "toggleAlbumItemLike, onError");
                // The flag is cleared before flipLike so onDestroyView cannot revert the same
                // toggle a second time.
                mLikeToggleReceiving = false;
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
                flipLike(likedItem);
            }
        };
    }

    @OnClick(R.id.share_button)
    public void onShareClicked() {
        Logger.v(TAG, "onShareClicked");
        // The server share count is requested before the share itself starts, and a failure is
        // only logged.
        mIncrementSharesSubscriber = createIncrementSharesSubscriber();
        mRequestManager.incrementAmountOfShares(currentItem().id(), mIncrementSharesSubscriber);

        MultiplyClickPreventor.prevent(mShareButton);
        String shareMessage = ShareMessageBuilder.createShareGalleryMessage(getContext());
        // Stored in a field for onPause and onRequestPermissionsResult; the image comes from the
        // page in view, the same item as currentItem().
        mShareHelper = new ShareHelper(this, shareMessage, mItems.get(mViewPager.getCurrentItem()).imageName(), null, null, mAppBrandManager);
        mShareHelper.share();
    }

    private ResponseSubscriber<ResponseBody> createIncrementSharesSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "incrementAmountOfShares, onSuccess");
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "incrementAmountOfShares, onError");
            }
        };
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll callback, so GalleryItemsPagerAdapter.resetCurrentZoom is applied
        // again and again while a swipe is in progress.
        GalleryItemsPagerAdapter.resetCurrentZoom(mViewPager);
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // Only the idle state is handled; the settled page then decides whose likes are shown.
            case ViewPager.SCROLL_STATE_IDLE:
                Logger.v(TAG, "onPageScrollStateChanged");
                int position = mViewPager.getCurrentItem();
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
                updateLikeIndicator(position);
                break;
        }
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

}
