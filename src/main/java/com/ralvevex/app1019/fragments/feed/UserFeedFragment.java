/*
 * Shows one user's posts in a RecyclerView whose adapter is built by the activity's template. Its
 * collaborators arrive in two steps: twelve activity interfaces in onAttach, then the image
 * downloader from the parent fragment in onCreate. onCreate also copies the argument posts into
 * mFeedList, and onViewCreated hands that list and the collaborators to the adapter. Injection
 * runs only in onActivityCreated, after the view is built, and the injected managers are read only
 * when a share starts. A scroll listener reports which row holds focus, and the fragment turns
 * each report into a payload notification on that row.
 */
package com.ralvevex.app1019.fragments.feed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.fragments.account.LoggedUserIdProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnFeedCommentsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikeToggledListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikesClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedPhotoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedReportClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenExistedChatRoomListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenInitialChatRoomListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnSendMessageClickedListener;
import com.ralvevex.app1019.models.account.User;
import com.ralvevex.app1019.models.account.UserProfile;
import com.ralvevex.app1019.models.event.bus.FeedFocusLostEvent;
import com.ralvevex.app1019.models.event.bus.FeedFocusReachedEvent;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.recyclers.FeedAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.MultiplyClickPreventor;
import com.ralvevex.app1019.utils.RecyclerScrollFocusAdapter;
import com.ralvevex.app1019.utils.ShareHelper;
import com.ralvevex.app1019.views.FeedView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Read-only feed of one user, nested in a profile screen: the posts given as an argument, or
 * those of the given UserProfile with a header for that user. It has no posting and makes no
 * request of its own; likes, comments and the rest go to the activity as in NewsFeedFragment.
 */
public class UserFeedFragment extends Fragment implements FeedView.OnShareClickedListener,
        OnSendMessageClickedListener, RecyclerScrollFocusAdapter.OnFocusScrollListener {

    public static final String TAG = UserFeedFragment.class.getSimpleName();

    private static final String FEEDS_EXTRA = "FEEDS_EXTRA";
    private static final String USER_PROFILE_EXTRA = "USER_PROFILE_EXTRA";

    /**
     * Static and bound to the main looper, so every instance shares it and whatever it runs
     * executes on the main thread in a later message.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Set by the view binder from R.id.recycler during onCreateView, and null before that.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Filled in only in onActivityCreated, so these two are null while the view is built; only
     * onShareClicked reads them.
     */
    @Inject
    AppBrandManager mAppBrandManager;
    @Inject
    RequestManager mRequestManager;

    /**
     * Final and passed to the adapter in onViewCreated; onCreate fills it before that.
     */
    private final List<FeedModel> mFeedList = new ArrayList<>();
    /**
     * Null for the signed-in user's own feed and set only by the profile factory; it also decides
     * where onCreate takes the posts from.
     */
    private UserProfile mUserProfile;
    private FeedAdapter mAdapter;
    private RecyclerScrollFocusAdapter mRecyclerScrollFocusAdapter;
    /**
     * Replaced on each share click, so onPause and permission results reach only the latest
     * helper; null until the first share.
     */
    private ShareHelper mShareHelper;

    /**
     * Taken from the parent fragment in onCreate, not from the activity.
     */
    private ImageDownloaderProvider mImageDownloaderProvider;

    private TemplateProvider mTemplateProvider;
    private BrandColorProvider mBrandColorProvider;
    private LoggedUserIdProvider mLoggedUserIdProvider;
    private OnFeedCommentsClickedListener mOnFeedCommentsClickedListener;
    private OnFeedLikesClickedListener mOnFeedLikesClickedListener;
    private OnFeedLikeToggledListener mOnFeedLikeToggledListener;
    private OnFeedPhotoClickedListener mOnFeedPhotoClickedListener;
    private OnFeedReportClickedListener mOnFeedReportClickedListener;
    private OnOpenProfileClickedListener mOnOpenProfileClickedListener;
    private OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private OnOpenExistedChatRoomListener mOnOpenExistedChatRoomListener;
    private OnOpenInitialChatRoomListener mOnOpenInitialChatRoomListener;

    /**
     * The signed-in user's own posts, without a header. The list may be null.
     */
    public static UserFeedFragment newInstance(List<FeedModel> feeds) {
        UserFeedFragment fragment = new UserFeedFragment();
        Bundle args = new Bundle();
        // The cast needs a list whose runtime class is Serializable, such as an ArrayList; any
        // other list throws ClassCastException here, while null is stored as null.
        args.putSerializable(FEEDS_EXTRA, (Serializable) feeds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Another user's posts, under a header with that user's picture, name and "send message".
     */
    public static UserFeedFragment newInstance(UserProfile userProfile) {
        UserFeedFragment fragment = new UserFeedFragment();
        Bundle args = new Bundle();
        // Only this key is set, so onCreate takes the posts from the profile.
        args.putSerializable(USER_PROFILE_EXTRA, userProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts run in turn and each failure is rethrown with the interface name, so the first
        // interface the activity lacks is the one reported; the activity must implement all
        // twelve.
        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement TemplateProvider");
        }
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mLoggedUserIdProvider = (LoggedUserIdProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement LoggedUserIdProvider");
        }
        try {
            mOnFeedCommentsClickedListener = (OnFeedCommentsClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnFeedCommentsClickedListener");
        }
        try {
            mOnFeedLikesClickedListener = (OnFeedLikesClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnFeedLikesClickedListener");
        }
        try {
            mOnFeedLikeToggledListener = (OnFeedLikeToggledListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnFeedLikeToggledListener");
        }
        try {
            mOnFeedPhotoClickedListener = (OnFeedPhotoClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnFeedPhotoClickedListener");
        }
        try {
            mOnFeedReportClickedListener = (OnFeedReportClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnFeedReportClickedListener");
        }
        try {
            mOnOpenProfileClickedListener = (OnOpenProfileClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenProfileClickedListener");
        }
        try {
            mOnProductDescriptionClickListener = (OnProductDescriptionClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnProductDescriptionClickListener");
        }
        try {
            mOnOpenExistedChatRoomListener = (OnOpenExistedChatRoomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenExistedChatRoomListener");
        }
        try {
            mOnOpenInitialChatRoomListener = (OnOpenInitialChatRoomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenInitialChatRoomListener");
        }
    }

    /**
     * The parent fragment must implement ImageDownloaderProvider, or this throws
     * ClassCastException; the adapter built in onViewCreated receives this provider.
     */
    private void onParentAttachFragment(Fragment fragment) {
        Logger.v(TAG, "onParentAttachFragment");
        try {
            mImageDownloaderProvider = (ImageDownloaderProvider) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment + " must implement ImageDownloaderProvider");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // Runs before onViewCreated, which passes mImageDownloaderProvider into the adapter.
        onParentAttachFragment(getParentFragment());

        Bundle args = getArguments();
        // A profile argument wins: with it the posts come from its feeds(), otherwise from
        // FEEDS_EXTRA; each factory sets only one of the two keys.
        mUserProfile = (UserProfile) args.getSerializable(USER_PROFILE_EXTRA);
        List<FeedModel> feeds = mUserProfile != null ? mUserProfile.feeds()
                : (List<FeedModel>) args.getSerializable(FEEDS_EXTRA);
        // Cleared and then filled, so the list holds only the argument's posts; a null list of
        // posts leaves it empty.
        mFeedList.clear();
        if (feeds != null) {
            mFeedList.addAll(feeds);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.feed_user_feed, container, false);
        // Binds mRecycler before onViewCreated uses it.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity(),
                R.drawable.feed_recycler_divider));
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This adapter reports focus reached and lost back to this fragment; onPause later asks it
        // for the focused position.
        mRecyclerScrollFocusAdapter = new RecyclerScrollFocusAdapter();
        mRecyclerScrollFocusAdapter.setOnFocusScrollListener(this);
        mRecycler.addOnScrollListener(mRecyclerScrollFocusAdapter);
        // The fragment itself goes in twice, as it implements both the share and the send-message
        // listeners; mUserProfile is null for the own feed.
        mAdapter = mTemplateProvider.provideTemplate().getFeedAdapter(getContext(), mFeedList, mUserProfile,
                mLoggedUserIdProvider, this, mOnOpenProfileClickedListener, mBrandColorProvider, this,
                mOnFeedLikeToggledListener, mOnFeedCommentsClickedListener,
                mOnFeedLikesClickedListener, mOnFeedPhotoClickedListener,
                mOnFeedReportClickedListener, mImageDownloaderProvider, mOnProductDescriptionClickListener);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Injection happens here, after onViewCreated, so the view setup cannot use the injected
        // managers.
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Null until the user shares for the first time.
        if (mShareHelper != null) {
            mShareHelper.attemptCancelTask();
        }
        // Stops the video in focus, as when it scrolls out of focus.
        int focusedPosition = mRecyclerScrollFocusAdapter.getFocusedPosition();
        // NO_POSITION means no row holds focus, and then nothing is sent.
        if (focusedPosition != RecyclerView.NO_POSITION) {
            // The event travels as the payload of notifyItemChanged, so the adapter's bind for
            // that row receives it in its payload list.
            mAdapter.notifyItemChanged(focusedPosition, new FeedFocusLostEvent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.v(TAG, "onRequestPermissionsResult, requestCode[" + requestCode + "]");
        // Before any share, the result is only logged.
        if (mShareHelper != null) {
            mShareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onFocusReached(final int position) {
        Logger.v(TAG, "Focus reached at position: " + position);
        // Posted, because the adapter must not be notified from inside the scroll callback.
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // mAdapter is set only in onViewCreated; the check drops an event that runs before
                // that.
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(position, new FeedFocusReachedEvent());
                }
            }
        });
    }

    @Override
    public void onFocusLost(final int position) {
        Logger.v(TAG, "Focus lost at position: " + position);
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Same posted, null-checked step as in onFocusReached, carrying the lost event
                // instead.
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(position, new FeedFocusLostEvent());
                }
            }
        });
    }

    @Override
    public void onShareClicked(View shareView, FeedModel model) {
        Logger.v(TAG, "onShareClicked");
        // Called on the tapped view before the share begins.
        MultiplyClickPreventor.prevent(shareView);
        // Each click builds a new helper from the post's text, image name and video name, dropping
        // the reference to the previous one.
        mShareHelper = new ShareHelper(this, model.text(), model.imageName(), model.videoName(),
                mRequestManager, mAppBrandManager);
        mShareHelper.share();
    }

    @Override
    public void onSendMessageClicked(UserProfile profile) {
        Logger.v(TAG, "onSendMessageClicked, " + profile);
        // An existing conversation opens that chat room; otherwise a User is built from the
        // profile and an initial chat room is opened for it. The profile is dereferenced, so it
        // must not be null.
        if (profile.hasConversation()) {
            mOnOpenExistedChatRoomListener.onOpenExistedChatRoom(profile.conversation());
        } else {
            mOnOpenInitialChatRoomListener.onOpenInitialChatRoom(User.fromUserProfile(profile));
        }
    }
}
