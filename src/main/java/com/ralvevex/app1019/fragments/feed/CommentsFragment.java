/*
 * Shows the comments of one feed item, posts new comments and deletes a comment chosen by
 * long-press. The feed id travels in the arguments set by newInstance. onActivityCreated injects
 * the RequestManager and then loads the list, and each later change (pull to refresh, a posted
 * comment, a deleted comment) reloads the whole list through requestCommentsList. Each network
 * call keeps its ResponseSubscriber in a field so onDestroyView can unsubscribe any call still
 * running. afterTextChanged copies the typed text into mComment, and a global layout listener on
 * the activity root scrolls to the newest comment when the keyboard appears.
 */
package com.ralvevex.app1019.fragments.feed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.account.LoggedUserIdProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.feed.NewCommentModel;
import com.ralvevex.app1019.recyclers.CommentAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.ColorFilterHelper;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.StringListAlertDialog;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class CommentsFragment extends Fragment implements OnDrawerOptionEnabled, ImageDownloaderProvider,
                                                          TextWatcher, SwipeRefreshLayout.OnRefreshListener,
                                                          CommentAdapter.OnLongTappedListener {

    public static final String TAG = CommentsFragment.class.getSimpleName();
    /**
     * Bundle key for the feed id; newInstance writes it, and requestCommentsList and postComment
     * read it back.
     */
    private static final String FEED_ID_EXTRA = "FEED_ID_EXTRA";
    /**
     * Pixel difference between the root view and the activity root above which the keyboard counts
     * as open; a root of 1920 and an activity root of 1200 give 720, which exceeds 100 and
     * triggers a scroll.
     */
    private static final int SUPPOSED_KEYBOARD_HEIGHT = 100;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_placeholder)
    PlaceholderView mPlaceholder;
    @BindView(R.id.comment_text)
    EditText mCommentEditView;
    @BindView(R.id.post_comment)
    ImageView mPostCommentView;

    /**
     * Backing list shared with CommentAdapter, which is given this same reference in
     * onViewCreated.
     */
    private List<FeedModel> mComments = new ArrayList<>();
    private CommentAdapter mAdapter;
    private OnOpenProfileClickedListener mOnOpenProfileClickedListener;
    private BrandColorProvider mBrandColorProvider;
    private LoggedUserIdProvider mLoggedUserIdProvider;
    
    /**
     * Set by the injector in onActivityCreated, so it and the other injected fields are null
     * before that call.
     */
    @Inject
    RequestManager mRequestManager;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    ImageDownloader mImageDownloader;

    /**
     * Kept so a newer load can cancel an older one and onDestroyView can cancel any load still in
     * flight.
     */
    private ResponseSubscriber<List<FeedModel>> mGetFeedCommentsSubscriber;
    private ResponseSubscriber<ResponseBody> mPostCommentSubscriber;
    private ResponseSubscriber<ResponseBody> mDeleteCommentSubscriber;

    /**
     * Trimmed text of the edit field, updated by afterTextChanged; null until the text first
     * changes.
     */
    private String mComment;
    /**
     * Kept so onDestroyView can remove exactly this listener from the activity root.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Stores feedId in the fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static CommentsFragment newInstance(int feedId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt(FEED_ID_EXTRA, feedId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the three callbacks from the host activity; an activity lacking any of them fails here
     * with a ClassCastException naming the missing interface, before any view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
            mOnOpenProfileClickedListener = (OnOpenProfileClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenProfileClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View view = layoutInflater.inflate(R.layout.fragment_comments, container, false);
        // Binding fills the @BindView fields that onViewCreated uses right after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Registering this fragment as TextWatcher keeps mComment in step with the field.
        mCommentEditView.addTextChangedListener(this);
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.feed_recycler_divider));
        mRecycler.setEmptyView(mPlaceholder);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(layoutManager);
        // Because the adapter holds mComments itself, refilling that list and calling
        // notifyDataSetChanged is how new data reaches the screen; this fragment is passed as both
        // the image downloader provider and the long-tap listener.
        mAdapter = new CommentAdapter(mComments, mOnOpenProfileClickedListener, mBrandColorProvider,
                mLoggedUserIdProvider, this, this);
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
        // Focuses the input and opens the keyboard at once so typing can start without a tap.
        mCommentEditView.requestFocus();
        SoftKeyboardUtils.showKeyboard(getActivity(), mCommentEditView);
        final View activityRootView = getActivity().findViewById(R.id.menu_activity_root);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A large height difference means the soft keyboard is shown
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        Logger.v(TAG, "onGlobalLayout, heightDiff " + heightDiff);
                        // Past the threshold the list scrolls to its newest comment so it stays in
                        // view above the keyboard.
                        if (heightDiff > SUPPOSED_KEYBOARD_HEIGHT) {
                            tryScrollToBottom();
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        ColorFilterHelper.colorifyDrawable(mPostCommentView.getDrawable(), mBrandColorProvider.provideBrandColor());
        requestCommentsList();
    }

    private void requestCommentsList() {
        Logger.v(TAG, "requestCommentsList");
        int feedId = getArguments().getInt(FEED_ID_EXTRA);
        // An older load still in flight is cancelled first, so only the newest response updates
        // the list.
        if (mGetFeedCommentsSubscriber != null && !mGetFeedCommentsSubscriber.isUnsubscribed()) {
            mGetFeedCommentsSubscriber.unsubscribe();
        }
        mGetFeedCommentsSubscriber = createGetFeedCommentsSubscriber();
        mRequestManager.getFeedComments(feedId, mGetFeedCommentsSubscriber);
    }

    private ResponseSubscriber<List<FeedModel>> createGetFeedCommentsSubscriber() {
        return new ResponseSubscriber<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> response) {
                Logger.v(TAG, "requestCommentsList, onSuccess");
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // A null response stops the spinner but leaves the current list untouched.
                if (response != null) {
                    // Clearing and refilling the shared list, rather than assigning a new one,
                    // keeps the adapter pointing at the current data.
                    mComments.clear();
                    mComments.addAll(response);
                    mAdapter.notifyDataSetChanged();
                    tryScrollToBottom();
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "requestCommentsList, onError");
                mRefreshLayout.setRefreshing(false);
                // A failed load also stops the spinner and keeps the previous comments on screen,
                // adding only an error toast.
                mPlaceholder.showText();
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * Scrolls to the last item; with 5 comments it targets position 4, and an empty list is
     * skipped because a size of 0 would give position -1.
     */
    private void tryScrollToBottom() {
        Logger.v(TAG, "tryScrollToBottom");
        if (!mComments.isEmpty()) {
            mRecycler.smoothScrollToPosition(mComments.size() - 1);
        }
    }
    
    /**
     * Sends mComment for this fragment's feed id; the caller must have checked that it is not
     * empty, as postCommentClicked does.
     */
    private void postComment() {
        Logger.v(TAG, "postComment, mComment " + mComment);
        int feedId = getArguments().getInt(FEED_ID_EXTRA);
        NewCommentModel comment = new NewCommentModel();
        comment.setFeedId(feedId);
        comment.setText(mComment);
        mPostCommentSubscriber = createPostCommentSubscriber();
        mRequestManager.postComment(comment, mPostCommentSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createPostCommentSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "postComment, onSuccess");
                onCommentPosted();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "postComment, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * After a successful post the list is reloaded to show the new comment, the news feed's
     * refresh-on-next-start flag is set in shared preferences, and the input is cleared, which
     * through afterTextChanged sets mComment to an empty string.
     */
    private void onCommentPosted() {
        Logger.v(TAG, "onCommentPosted");
        Toast.makeText(getActivity(), R.string.COMMENT_WAS_POSTED, Toast.LENGTH_SHORT).show();
        requestCommentsList();
        NewsFeedFragment.setRefreshOnNextStart(mSharedPreferences, true);
        mCommentEditView.getText().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        getActivity().setTitle(R.string.NEWS_FEED);
        // onPause reverses this with setInputHiddenAdjPan, so this input mode applies only while
        // this fragment is resumed.
        SoftKeyboardUtils.setInputAdjResize(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
        SoftKeyboardUtils.hideKeyboard(getActivity());
        SoftKeyboardUtils.setInputHiddenAdjPan(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // The listener sits on the activity root, which outlives this fragment's view, so it must
        // be removed here or it would keep scrolling a recycler that no longer exists.
        if (mGlobalLayoutListener != null) {
            getActivity().findViewById(R.id.menu_activity_root).getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
        // Any request still running is cancelled so its callbacks do not touch views that are
        // gone.
        if (mGetFeedCommentsSubscriber != null && !mGetFeedCommentsSubscriber.isUnsubscribed()) {
            mGetFeedCommentsSubscriber.unsubscribe();
        }
        if (mPostCommentSubscriber != null && !mPostCommentSubscriber.isUnsubscribed()) {
            mPostCommentSubscriber.unsubscribe();
        }
        if(mDeleteCommentSubscriber != null && !mDeleteCommentSubscriber.isUnsubscribed()) {
            mDeleteCommentSubscriber.unsubscribe();
        }
    }

    /**
     * Reached through the binder's debounced click listener; mComment is already trimmed, so a
     * field holding only spaces reaches Utils.isEmpty as an empty string.
     */
    @OnClick(R.id.post_comment)
    public void postCommentClicked() {
        Logger.v(TAG, "postCommentClicked");
        if (Utils.isEmpty(mComment)) {
            Toast.makeText(getContext(), R.string.PLEASE_TYPE_A_COMMENT, Toast.LENGTH_SHORT).show();
        } else {
            postComment();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // The navigation drawer stays disabled while comments are shown.
        return false;
    }

    @Override
    public void onRefresh() {
        // Pull to refresh repeats the full list load.
        Logger.v(TAG, "onRefresh");
        requestCommentsList();
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming here means "  hi " is stored and posted as "hi".
        mComment = s.toString().trim();
    }

    @Override
    public void onMyCommentLongTapped(final FeedModel myComment) {
        Logger.v(TAG, "onMyCommentLongTapped");
        StringListAlertDialog.show(getContext(), new String[]{"Delete"}, new StringListAlertDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(String item) {
                requestDeleteComment(myComment.id());
            }
        });
    }

    private void requestDeleteComment(int commentId) {
        Logger.v(TAG, "requestDeleteComment, commentId " + commentId);
        // The field keeps the latest delete subscriber so onDestroyView can cancel it.
        mDeleteCommentSubscriber = createDeleteCommentSubscriber();
        mRequestManager.deleteComment(commentId, mDeleteCommentSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createDeleteCommentSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                // A successful delete reloads the whole list rather than removing the row locally.
                Logger.v(TAG, "requestDeleteComment, onSuccess");
                Toast.makeText(getContext(), "Comment was successfully deleted", Toast.LENGTH_SHORT).show();
                requestCommentsList();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "requestDeleteComment, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }
}
