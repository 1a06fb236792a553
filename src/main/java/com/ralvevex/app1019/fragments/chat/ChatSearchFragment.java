/*
 * Lets the user search other users and open a chat with one of them. newInstance stores the known
 * conversations, and onCreate turns them into a map keyed by user id. When a result's send button
 * is clicked, that map decides whether to open an existing room or start a new one through the
 * host activity. Each text change or pull-to-refresh clears the list, shows the loading
 * placeholder and schedules a search through mPendingExecutor; the results then replace the list.
 * Views are bound in onCreateView and wired in onViewCreated, and dependencies are injected in
 * onActivityCreated before the first search. onDestroyView cancels any search in flight and
 * unbinds the views.
 */
package com.ralvevex.app1019.fragments.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnOpenExistedChatRoomListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenInitialChatRoomListener;
import com.ralvevex.app1019.models.account.User;
import com.ralvevex.app1019.models.chat.ChatConversation;
import com.ralvevex.app1019.recyclers.ChatSearchAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PendingUIExecutor;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.listeners.SimpleTextWatcher;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;

public class ChatSearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ImageDownloaderProvider, ChatSearchAdapter.OnSendMessageClickListener {

    public static final String TAG = ChatSearchFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the conversation list and onCreate reads it back.
     */
    private static final String EXISTED_CONVERSATIONS_EXTRA = "EXISTED_CONVERSATIONS_EXTRA";

    @Inject RequestManager mRequestManager;
    @Inject ImageDownloader mImageDownloader;
    @BindView(R.id.edit_search) EditText mSearchEdit;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler) RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_placeholder) PlaceholderView mPlaceholder;

    private BrandColorProvider mBrandColorProvider;
    private OnOpenInitialChatRoomListener mOnOpenInitialChatRoomListener;
    private OnOpenExistedChatRoomListener mOnOpenExistedChatRoomListener;
    /**
     * Null until onViewCreated, so requestUsers must not run before the view exists.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Holds only the latest search; each new search or onDestroyView cancels the previous one.
     */
    private Subscription mUserRequestSubscription;
    private Unbinder mUnbinder;
    /**
     * Starts as an empty map, so send clicks still work when no conversations were passed in.
     */
    private Map<Integer, ChatConversation> mUserConversations = Collections.emptyMap();
    /**
     * Handed to ChatSearchAdapter; this class only changes it in place with clear and addAll and
     * never reassigns it.
     */
    private List<User> mItems = new ArrayList<>();
    private final PendingUIExecutor mPendingExecutor = new PendingUIExecutor(300);

    public static ChatSearchFragment newInstance(List<ChatConversation> existedConversations) {
        ChatSearchFragment fragment = new ChatSearchFragment();
        Bundle arguments = new Bundle();
        // The cast needs a list type that is Serializable, such as ArrayList.
        arguments.putSerializable(EXISTED_CONVERSATIONS_EXTRA, (Serializable)existedConversations);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            List<ChatConversation> conversations = (List<ChatConversation>)args.getSerializable(EXISTED_CONVERSATIONS_EXTRA);
            if (conversations != null) {
                // The map's keys are compared with user.id() in onSendMessageClicked.
                mUserConversations = ChatConversation.getUserConversationMap(conversations);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all three interfaces; each failed cast is thrown again
        // with a message naming the one that is missing.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnOpenInitialChatRoomListener = (OnOpenInitialChatRoomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenInitialChatRoomListener");
        }
        try {
            mOnOpenExistedChatRoomListener = (OnOpenExistedChatRoomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenExistedChatRoomListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_chat_search, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Brand colour comes from the activity set in onAttach, which runs before this.
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The placeholder doubles as the recycler's empty view, so it shows whenever mItems is
        // empty.
        mRecycler.setEmptyView(mPlaceholder);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new ChatSearchAdapter(mItems, this, mBrandColorProvider, this);
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
        mSearchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is sent as null, the same as the first search in onActivityCreated.
                requestUsers(s.length() == 0 ? null : s.toString());
            }
        });
        SoftKeyboardUtils.setInputAdjResize(getActivity());
        SoftKeyboardUtils.showKeyboard(getActivity(), mSearchEdit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are cancelled before unbinding, so late network callbacks do not reach
        // views that are about to be nulled.
        SoftKeyboardUtils.hideKeyboard(getActivity());
        if (mUserRequestSubscription != null && !mUserRequestSubscription.isUnsubscribed()) {
            mUserRequestSubscription.unsubscribe();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void requestUsers(final String search) {
        Logger.v(TAG, "requestMembersList");
        // Clears the list and shows loading at once, before the scheduled search runs.
        mRefreshLayout.setRefreshing(false);
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        mPlaceholder.showLoading();
        mPendingExecutor.runPending(new Runnable() {
            @Override
            public void run() {
                // The scheduled task can run after onDestroyView; with no view, the fields are
                // unbound and the search is skipped.
                if (getView() == null) {
                    return;
                }
                // Cancelling the older search keeps a slow earlier response from overwriting newer
                // results.
                if (mUserRequestSubscription != null && !mUserRequestSubscription.isUnsubscribed()) {
                    mUserRequestSubscription.unsubscribe();
                }
                mUserRequestSubscription = mRequestManager.searchUsers(search, new ResponseSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(List<User> response) {
                        Logger.v(TAG, "searchUser, onSuccess");
                        onUsersReceived(response);
                    }

                    @Override
                    public void onError(RetrofitException exception, @StringRes Integer errorResId, String errorString) {
                        Logger.v(TAG, "searchUser, onError");
                        // On failure the spinner stops and the placeholder switches to text, with
                        // the list left empty, while a toast shows the error.
                        mRefreshLayout.setRefreshing(false);
                        mPlaceholder.showText();
                        ErrorHelper.showToast(getContext(), errorResId, errorString);
                    }
                });
            }
        });
    }

    private void onUsersReceived(List<User> user) {
        // For an empty response the list stays as requestUsers left it, already cleared, and the
        // placeholder shows text.
        if (user.isEmpty()) {
            mPlaceholder.showText();
        } else {
            // Clearing again makes the list hold exactly this response.
            mItems.clear();
            mItems.addAll(user);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);
        // A null search is the initial request, made with no text filter.
        requestUsers(null);
    }

    // Opens the existing conversation with the user if there is one, otherwise starts a new one
    @Override
    public void onSendMessageClicked(User user) {
        // Checks the map built in onCreate, keyed by user.id().
        if (mUserConversations.containsKey(user.id())) {
            mOnOpenExistedChatRoomListener.onOpenExistedChatRoom(mUserConversations.get(user.id()));
        } else {
            mOnOpenInitialChatRoomListener.onOpenInitialChatRoom(user);
        }
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        // Uses the same empty-to-null rule as the text watcher, so a refresh repeats the current
        // search.
        requestUsers((mSearchEdit.getText().length() == 0 ? null : mSearchEdit.getText().toString()));
    }

    @Override
    public ImageDownloader getImageDownloader() {
        // Stays null until onActivityCreated has injected the fragment.
        return mImageDownloader;
    }

}
