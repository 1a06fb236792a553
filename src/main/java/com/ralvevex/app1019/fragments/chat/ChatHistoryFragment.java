/*
 * Loads the user's conversations through RequestManager into a list shared with
 * ChatHistoryAdapter. It reloads on pull to refresh and when a message arrives for a conversation
 * it does not list. Host activity interfaces are cast in onAttach and views are set up in
 * onViewCreated. The injected fields are filled in onActivityCreated just before the first
 * request, so nothing that runs earlier may use them. onResume and onPause switch notifications
 * for the listed conversations off and on, and onDestroyView stops events and cancels any running
 * request.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnOpenChatAdminListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenChatSearchListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenExistedChatRoomListener;
import com.ralvevex.app1019.models.chat.ChatConversation;
import com.ralvevex.app1019.models.event.bus.signalr.ChatMessageReceivedEvent;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.recyclers.ChatHistoryAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.service.ChatService;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat drawer screen: the user's conversations with their unread counts, kept up to date by
 * incoming chat messages. The menu opens the user search and the support chat. While the list is
 * shown, its conversations raise no notifications.
 */
public class ChatHistoryFragment extends Fragment implements ImageDownloaderProvider, SwipeRefreshLayout.OnRefreshListener,
        OnDrawerOptionEnabled {

    public static final String TAG = ChatHistoryFragment.class.getSimpleName();

    /**
     * The chat's type in the navigation items, used for the server title.
     */
    private static final int NAVIGATION_TYPE = 5;

    /**
     * These four stay null until onActivityCreated runs the application injector.
     */
    @Inject RequestManager mRequestManager;
    @Inject ImageDownloader mImageDownloader;
    @Inject NavigationItemsOrderManager mNavigationItemsOrderManager;
    @Inject NotificationHandler mNotificationHandler;

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler) RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_placeholder) PlaceholderView mPlaceholder;

    private BrandColorProvider mBrandColorProvider;
    private TemplateProvider mTemplateProvider;
    private OnOpenExistedChatRoomListener mOnOpenExistedChatRoomListener;
    private OnOpenChatSearchListener mOnOpenChatSearchListener;
    private OnOpenChatAdminListener mOnOpenChatAdminListener;

    private RecyclerView.Adapter mAdapter;
    /**
     * The adapter holds this same list, so it is only refilled in place.
     */
    private final ArrayList<ChatConversation> mConversations = new ArrayList<>();

    /**
     * The one running request; it is replaced on each reload and cancelled in onDestroyView.
     */
    private ResponseSubscriber<List<ChatConversation>> mGetConversationsSubscriber;

    public static ChatHistoryFragment newInstance() {
        return new ChatHistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        // Five separate casts, each failing at attach with the name of the interface the activity
        // lacks.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement TemplateProvider");
        }
        try {
            mOnOpenExistedChatRoomListener = (OnOpenExistedChatRoomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenExistedChatRoomListener");
        }
        try {
            mOnOpenChatSearchListener = (OnOpenChatSearchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenChatSearchListener");
        }
        try {
            mOnOpenChatAdminListener = (OnOpenChatAdminListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnOpenChatAdminListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_chat_history, container, false);
        // Binding happens here, before onViewCreated, which needs all three views.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecycler.setEmptyView(mPlaceholder);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment is passed as the adapter's ImageDownloaderProvider, and taps on rows go
        // straight to the activity's listener.
        mAdapter = new ChatHistoryAdapter(mConversations, this, mBrandColorProvider, mOnOpenExistedChatRoomListener);
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);

        // Started here together with the event registration below, each time the view is created.
        ChatService.tryConnect(getContext());
        // Paired with unregister in onDestroyView, so events only arrive while the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // Requested only after inject, since requestConversations needs mRequestManager.
        requestConversations();
    }

    private void requestConversations() {
        Logger.v(TAG, "requestConversations");
        // A request still running is cancelled first, so an older response cannot overwrite a
        // newer one.
        if (mGetConversationsSubscriber != null && !mGetConversationsSubscriber.isUnsubscribed()) {
            mGetConversationsSubscriber.unsubscribe();
        }
        mGetConversationsSubscriber = createGetConversationsSubscriber();
        // The subscriber's callbacks run the success and error handlers below.
        mRequestManager.getConversations(mGetConversationsSubscriber);
    }

    private ResponseSubscriber<List<ChatConversation>> createGetConversationsSubscriber() {
        return new ResponseSubscriber<List<ChatConversation>>() {
            @Override
            public void onSuccess(List<ChatConversation> response) {
                Logger.v(TAG, "getConversations, onSuccess");
                // Both outcomes end the refresh spinner and switch the placeholder to its text, so
                // an empty or failed load shows the text rather than a spinner.
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // A null response leaves the old list as it was.
                if (response != null) {
                    mConversations.clear();
                    mConversations.addAll(response);
                    mAdapter.notifyDataSetChanged();
                    // If the fragment is already resumed, onResume's muting covered only the old
                    // list, so the new conversations are muted here; otherwise onResume will do
                    // it.
                    if (isResumed()) {
                        setNotificationsMuted(true);
                    }
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getConversations, onError");
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // errorId and errorMsg are passed as given, and ErrorHelper chooses what the toast
                // shows.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * A message of a listed conversation updates its row; a message of an unknown conversation
     * reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessageReceived(ChatMessageReceivedEvent e) {
        Logger.v(TAG, "onChatMessageReceived");
        String conversationId = e.chatMessage().conversationId();
        // Linear search by id using Utils.equalsObjects; the first matching row is updated and the
        // method returns.
        for (int i = 0; i < mConversations.size(); i++) {
            if (Utils.equalsObjects(mConversations.get(i).id(), conversationId)) {
                // The event is passed as the change payload for that row, so the adapter receives
                // the message along with the position.
                mAdapter.notifyItemChanged(i, e);
                return;
            }
        }
        // A conversation not in the list, for example a new one, triggers a full reload, which
        // also cancels any earlier reload still running.
        requestConversations();
    }

    /**
     * Muting unregisters every listed conversation id from the notification handler, and unmuting
     * registers them again; only the ids in the list at call time are affected.
     */
    private void setNotificationsMuted(boolean muted) {
        for (ChatConversation conversation : mConversations) {
            if (muted) {
                mNotificationHandler.unregisterChat(conversation.id());
            } else {
                mNotificationHandler.registerChat(conversation.id());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Muted while the list is on screen; onPause reverses it.
        setNotificationsMuted(true);
        // A server title for navigation type 5 wins, and an empty one falls back to the CHAT
        // string.
        String serverTitle = mNavigationItemsOrderManager.getNavigationItemTitle(NAVIGATION_TYPE);
        getActivity().setTitle(Utils.isEmpty(serverTitle) ? getString(R.string.CHAT) : serverTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Leaving the screen registers the listed conversations for notifications again.
        setNotificationsMuted(false);
        // The spinner and its animation are stopped so they are not left running while the
        // fragment is paused.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views go, so no event handler runs against destroyed views.
        EventBus.getDefault().unregister(this);
        // Cancelling keeps a late response from touching mRefreshLayout and mPlaceholder after the
        // view is gone.
        if (mGetConversationsSubscriber != null && !mGetConversationsSubscriber.isUnsubscribed()) {
            mGetConversationsSubscriber.unsubscribe();
        }
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.v(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_fragment_chat_history, menu);
        // The brand color is read once and used for both items.
        int brandColor = mBrandColorProvider.provideBrandColor();
        // The template sets up both menu items with the brand color, and taps on them are handled
        // in onOptionsItemSelected.
        mTemplateProvider.provideTemplate().initSearchMenuItem(menu.findItem(R.id.menu_item_search), brandColor);
        mTemplateProvider.provideTemplate().initChatAdminMenuItem(menu.findItem(R.id.menu_item_chat_admin), brandColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.v(TAG, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case R.id.menu_item_search:
                // A copy, so the search screen keeps its list when this one reloads.
                mOnOpenChatSearchListener.onOpenChatSearch(new ArrayList<>(mConversations));
                // Returning true marks the item as handled.
                return true;
            case R.id.menu_item_chat_admin:
                mOnOpenChatAdminListener.onOpenChatAdmin();
                return true;
            // Other items go to the base class, which returns false for them.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // This screen keeps the navigation drawer available.
        return true;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        // Returns null if called before onActivityCreated has run the injector.
        return mImageDownloader;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        // A pull to refresh reuses the same request path, which cancels any load still running.
        requestConversations();
    }

}
