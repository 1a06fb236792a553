/*
 * Shows one chat conversation: it loads its messages, lets the user type and send new ones, and
 * adds messages pushed over the event bus. Start data comes from a serialized ChatConversationData
 * argument. After injection in onActivityCreated, it either asks for a conversation with the admin
 * or loads the message list, each through RequestManager with a ResponseSubscriber whose callbacks
 * update mMessages and the adapter. mMessages is shared with ChatRoomAdapter and kept newest
 * first. A conversation id learned later from a response switches loading, sending and
 * notification handling to that conversation.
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.chat.ChatConversation;
import com.ralvevex.app1019.models.chat.ChatConversationData;
import com.ralvevex.app1019.models.chat.ChatCreateMessage;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.chat.ChatMessagesResponse;
import com.ralvevex.app1019.models.chat.ClearAmountOfMessagesRequest;
import com.ralvevex.app1019.models.event.bus.signalr.ChatMessageReceivedEvent;
import com.ralvevex.app1019.recyclers.ChatRoomAdapter;
import com.ralvevex.app1019.service.ChatService;
import com.ralvevex.app1019.utils.ColorFilterHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRoomFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ImageDownloaderProvider, TextWatcher {

    public static final String TAG = ChatRoomFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the conversation data and onCreate reads it
     * back.
     */
    private static final String CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA";

    /**
     * The data travels as a serializable argument, so the framework restores it when it recreates
     * the fragment.
     */
    public static ChatRoomFragment newInstance(ChatConversationData conversationData) {
        ChatRoomFragment chatRoomFragment = new ChatRoomFragment();

        Bundle args = new Bundle();
        args.putSerializable(CHAT_CONVERSATION_DATA, conversationData);
        chatRoomFragment.setArguments(args);

        return chatRoomFragment;
    }

    @BindView(R.id.overlay) FrameLayout mOverlay;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler) RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_placeholder) PlaceholderView mPlaceholder;
    @BindView(R.id.message_holder) View mMessageHolder;
    @BindView(R.id.message_text) EditText mMessageEdit;
    @BindView(R.id.send_message) ImageView mSendMessageView;

    @Inject RequestManager mRequestManager;
    @Inject ImageDownloader mImageDownloader;
    @Inject NotificationHandler mNotificationHandler;

    private BrandColorProvider mBrandColorProvider;
    private RecyclerView.Adapter mAdapter;
    /**
     * Set true by the first scroll event of the list and never reset here. Until then, new
     * messages are inserted without scrolling to them.
     */
    private boolean mShouldAnchorFirstMessage;
    /**
     * Trimmed text of the input, refreshed by afterTextChanged on every edit; null until the first
     * edit.
     */
    private String mMessage;
    /**
     * Backing list handed to ChatRoomAdapter. Index 0 is the newest message, which the reversed
     * layout shows at the bottom.
     */
    private List<ChatMessage> mMessages = new ArrayList<>();
    private ChatConversationData mConversationData;
    /**
     * True between onResume and onPause. It decides whether notifications for a newly learned
     * conversation id are registered or unregistered.
     */
    private boolean mIsVisible = false;

    /**
     * Each subscriber is kept so onDestroyView can unsubscribe any request still running when the
     * view goes away.
     */
    private ResponseSubscriber<ChatConversation> mGetConversationWithAdminSubscriber;
    private ResponseSubscriber<ChatMessagesResponse> mGetConversationMessagesSubscriber;
    private ResponseSubscriber<ChatMessage> mSendMessageSubscriber;
    private ResponseSubscriber<ResponseBody> mClearAmountOfMessagesSubscriber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(CHAT_CONVERSATION_DATA)) {
                mConversationData = (ChatConversationData) args.getSerializable(CHAT_CONVERSATION_DATA);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Logger.v(TAG, "onAttach");

        // The cast fails fast when the host activity does not provide a brand color, and it is
        // rethrown with a message naming the activity.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_chat_room, container, false);

        // Binding fills the @BindView fields before onViewCreated uses them.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.v(TAG, "onViewCreated");

        // Returning false lets the touch reach the views below. The overlay only notes that the
        // user interacted, so unread messages can be marked read.
        mOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onUserInteraction();
                return false;
            }
        });

        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());

        ColorFilterHelper.colorifyDrawable(mSendMessageView.getDrawable(), mBrandColorProvider.provideBrandColor());

        mRecycler.setHasFixedSize(true);
        mRecycler.setEmptyView(mPlaceholder);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A scroll in any direction, including one started in code, turns on scrolling to
                // the newest message when one arrives.
                mShouldAnchorFirstMessage = true;
            }
        });

        // reverseLayout true places position 0 at the bottom, so the newest message sits next to
        // the input and the list grows upward.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        mRecycler.setLayoutManager(layoutManager);
        // The adapter reads mMessages directly, so every change to that list must be followed by a
        // notify call.
        mAdapter = new ChatRoomAdapter(mMessages, this);
        mRecycler.setAdapter(mAdapter);

        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);

        mMessageEdit.addTextChangedListener(this);
        mMessageEdit.requestFocus();

        SoftKeyboardUtils.showKeyboard(getActivity(), mMessageEdit);

        ChatService.tryConnect(getContext());

        // Pairs with the unregister at the start of onDestroyView, so chat events arrive only
        // while the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        // Unsubscribing drops pending callbacks, which would otherwise touch views that are being
        // torn down.
        if (mSendMessageSubscriber != null && !mSendMessageSubscriber.isUnsubscribed()) {
            mSendMessageSubscriber.unsubscribe();
        }

        if (mGetConversationWithAdminSubscriber != null && !mGetConversationWithAdminSubscriber.isUnsubscribed()) {
            mGetConversationWithAdminSubscriber.unsubscribe();
        }

        if (mGetConversationMessagesSubscriber != null && !mGetConversationMessagesSubscriber.isUnsubscribed()) {
            mGetConversationMessagesSubscriber.unsubscribe();
        }

        if (mClearAmountOfMessagesSubscriber != null && !mClearAmountOfMessagesSubscriber.isUnsubscribed()) {
            mClearAmountOfMessagesSubscriber.unsubscribe();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.v(TAG, "onActivityCreated");

        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);

        // The injection just above must run first, because these requests use mRequestManager. The
        // admin conversation is fetched first only when there is no id yet and the pending user is
        // the admin. Every other case loads messages, which shows the empty text when there is no
        // id.
        if (!mConversationData.hasConversationId() && mConversationData.isPendingUserAdmin()) {
            requestConversationWithAdmin();
        } else {
            requestMessagesList();
        }

        // Runs right after the load starts. With no conversation id yet it does nothing, so an id
        // learned later is not cleared from here.
        clearAmountOfMessages();
    }

    /**
     * Locks input while a send is in flight so the text can't change or be sent twice. The
     * subscriber's success or error path unlocks it.
     */
    private void onMessageSent() {
        Logger.v(TAG, "onMessageSent");

        disableMessageEdit();
        mSendMessageView.setEnabled(false);
    }

    private void onMessageSentSuccess() {
        Logger.v(TAG, "onMessageSentSuccess");

        enableMessageEdit();
        mSendMessageView.setEnabled(true);
        // Only success clears the text; onMessageSentError keeps it so the user can try again.
        mMessageEdit.getText().clear();
        mMessageEdit.requestFocus();
    }

    private void onMessageSentError() {
        Logger.v(TAG, "onMessageSentError");

        enableMessageEdit();
        mSendMessageView.setEnabled(true);
        mMessageEdit.requestFocus();
    }

    /**
     * Focusability is what allows typing again; the color change only shows the state.
     */
    private void enableMessageEdit() {
        mMessageEdit.setClickable(true);
        mMessageEdit.setFocusable(true);
        mMessageEdit.setFocusableInTouchMode(true);
        mMessageEdit.setTextColor(getResources().getColor(android.R.color.black));
    }

    private void disableMessageEdit() {
        mMessageEdit.setClickable(false);
        mMessageEdit.setFocusable(false);
        mMessageEdit.setFocusableInTouchMode(false);
        mMessageEdit.setTextColor(getResources().getColor(R.color.edit_text_color_disabled));
    }

    @Override
    public void onResume() {
        super.onResume();

        mIsVisible = true;

        // While the room is on screen its chat is unregistered from notifications, and onPause
        // registers it again.
        if (mConversationData.hasConversationId()) {
            mNotificationHandler.unregisterChat(mConversationData.conversationId());
        }

        Logger.v(TAG, "onResume");

        getActivity().setTitle(mConversationData.title());

        SoftKeyboardUtils.setInputAdjResize(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.v(TAG, "onPause");

        mIsVisible = false;

        if (mConversationData.hasConversationId()) {
            mNotificationHandler.registerChat(mConversationData.conversationId());
        }

        if (mRefreshLayout != null) {
            // Stops the pull-to-refresh spinner so it is not left showing when the fragment comes
            // back.
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }

        // Hides the keyboard and switches the window to pan mode, and onResume restores resize
        // mode.
        SoftKeyboardUtils.hideKeyboard(getActivity());
        SoftKeyboardUtils.setInputHiddenAdjPan(getActivity());
    }

//region REQUESTS
    private void requestConversationWithAdmin() {
        Logger.v(TAG, "requestConversationWithAdmin");

        mGetConversationWithAdminSubscriber = createGetConversationWithAdminSubscriber();
        mRequestManager.getConversationWithAdmin(mGetConversationWithAdminSubscriber);
    }

    private void requestMessagesList() {
        Logger.v(TAG, "requestMessagesList");

        // Stops the spinner at once rather than waiting for the response.
        mRefreshLayout.setRefreshing(false);

        if (mConversationData.hasConversationId()) {
            mGetConversationMessagesSubscriber = createGetConversationMessagesSubscriber();
            mRequestManager.getConversationMessages(mConversationData.conversationId(), mGetConversationMessagesSubscriber);
        } else {
            mPlaceholder.showText();
        }
    }

    /**
     * On success the conversation is passed on; errors change nothing on screen.
     */
    private ResponseSubscriber<ChatConversation> createGetConversationWithAdminSubscriber() {
        return new ResponseSubscriber<ChatConversation>() {
            @Override
            public void onSuccess(ChatConversation conversation) {
                onConversationWithAdminReceived(conversation);
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {}
        };
    }

    private ResponseSubscriber<ChatMessagesResponse> createGetConversationMessagesSubscriber() {
        return new ResponseSubscriber<ChatMessagesResponse>() {
            @Override
            public void onSuccess(ChatMessagesResponse response) {
                onMessagesReceived(response.messages());
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {}
        };
    }
//endregion

    private void onConversationWithAdminReceived(ChatConversation conversation) {
        Logger.v(TAG, "onConversationWithAdminReceived, conversation " + conversation);

        // A null conversation leaves the room without an id: the empty text shows, and a first
        // sent message goes out through initialWithAdmin.
        if (conversation != null) {
            // Storing the id switches later paths: requestMessagesList now fetches messages, and
            // sends go to this conversation.
            mConversationData.setConversationId(conversation.id());

            if (mIsVisible) {
                mNotificationHandler.unregisterChat(conversation.id());
            } else {
                mNotificationHandler.registerChat(conversation.id());
            }

            requestMessagesList();
        } else {
            mRefreshLayout.setRefreshing(false);
            mPlaceholder.showText();
        }
    }

    private void onMessagesReceived(List<ChatMessage> messages) {
        // An empty response leaves any messages already shown in place and only shows the empty
        // text.
        if (messages.isEmpty()) {
            mPlaceholder.showText();
        } else {
            mMessages.clear();

            // Reversing puts the response's last element at index 0, the newest slot. For example,
            // [a, b, c] becomes [c, b, a], with c shown at the bottom.
            Collections.reverse(messages);
            mMessages.addAll(messages);

            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.send_message)
    public void sendMessageClicked() {
        Logger.v(TAG, "sendMessageClicked");

        // mMessage is the trimmed text, so input of only spaces counts as empty and shows a toast
        // instead.
        if (Utils.isEmpty(mMessage)) {
            Toast.makeText(getContext(), R.string.PLEASE_TYPE_A_MESSAGE, Toast.LENGTH_SHORT).show();
        } else {
            ChatCreateMessage chatMessage;

            // The first matching case picks the request: an existing conversation id, then a
            // single pending user to start a chat with, then the admin. With none of these the
            // data is invalid and this throws.
            if (mConversationData.hasConversationId()) {
                chatMessage = ChatCreateMessage.conversationMessage(mConversationData.conversationId(), mMessage);
            } else if (mConversationData.hasPendingUserId()) {
                chatMessage = ChatCreateMessage.initialWithClients(Collections.singletonList(mConversationData.pendingUserId()), mMessage);
            } else if (mConversationData.isPendingUserAdmin()) {
                chatMessage = ChatCreateMessage.initialWithAdmin(mMessage);
            } else {
                throw new IllegalStateException("Incorrect ChatConversationData!");
            }

            // Input is locked before the request starts; the subscriber unlocks it on success or
            // error.
            onMessageSent();
            mSendMessageSubscriber = createSendMessageSubscriber();
            mRequestManager.sendMessage(chatMessage, mSendMessageSubscriber);
        }
    }

    private ResponseSubscriber<ChatMessage> createSendMessageSubscriber() {
        return new ResponseSubscriber<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage message) {
                onMessageSentSuccess();

                // A first message sent without an id creates the conversation, and its id is taken
                // from the reply so later sends and loads use it.
                if (!mConversationData.hasConversationId()) {
                    final String conversationId = message.conversationId();

                    mConversationData.setConversationId(conversationId);

                    // If the room is visible, notifications for the new chat stay off; otherwise
                    // it is registered, as onPause would do.
                    if (mIsVisible) {
                        mNotificationHandler.unregisterChat(conversationId);
                    } else {
                        mNotificationHandler.registerChat(conversationId);
                    }
                }

                // The same message may also arrive over the event bus; the id check in
                // addMessageIfNotExist keeps it from appearing twice.
                addMessageIfNotExist(message);
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                onMessageSentError();
            }
        };
    }

    /**
     * Checks only index 0, the newest message. If that one is still new, the server is asked to
     * clear the unread count.
     */
    private void onUserInteraction() {
        if (!mMessages.isEmpty()) {
            final ChatMessage lastMessage = mMessages.get(0);
            if (lastMessage.isNew()) {
                clearAmountOfMessages();
            }
        }
    }

    /**
     * Without a conversation id there is nothing to clear, so no request is made.
     */
    private void clearAmountOfMessages() {
        if (mConversationData.hasConversationId()) {
            ClearAmountOfMessagesRequest request = ClearAmountOfMessagesRequest.forConversation(mConversationData.conversationId());

            mClearAmountOfMessagesSubscriber = createClearAmountOfMessagesSubscriber();
            mRequestManager.clearAmountOfMessages(request, mClearAmountOfMessagesSubscriber);
        }
    }

    private ResponseSubscriber<ResponseBody> createClearAmountOfMessagesSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                // Walks from newest to older and stops at the first message already read. For
                // example, flags [new, new, read, new] become [read, read, read, new].
                for (ChatMessage message : mMessages) {
                    if (message.isNew()) {
                        message.setIsNew(false);
                    } else {
                        break;
                    }
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {}
        };
    }

//region CHAT EVENTS
    private void scrollToFirstMessageIfNeeded() {
        // Only scrolls after the user has scrolled once. Position 0 is the newest message at the
        // bottom.
        if (mShouldAnchorFirstMessage) {
            mRecycler.smoothScrollToPosition(0);
        }
    }

    private void addMessageIfNotExist(ChatMessage message) {
        Logger.v(TAG, "addMessageIfNotExist, message " + message);

        boolean messageExists = false;

        // Linear scan over every listed message, so each added message costs time proportional to
        // the list size.
        for (ChatMessage m : mMessages) {
            if (m.id() == message.id()) {
                messageExists = true;
                break;
            }
        }

        // A message from another conversation fails this equals and is dropped. So does any
        // message that arrives before this room has an id, because equals against null is false.
        if (!messageExists && message.conversationId().equals(mConversationData.conversationId())) {
            // When the list was empty, a full data-set refresh is used instead of an animated
            // insert at 0.
            boolean shouldAnimate = !mMessages.isEmpty();

            mMessages.add(0, message);

            if (shouldAnimate) {
                mAdapter.notifyItemInserted(0);
                scrollToFirstMessageIfNeeded();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Delivered on the main thread, so it can change the list and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessageReceived(ChatMessageReceivedEvent e) {
        addMessageIfNotExist(e.chatMessage());
    }
//endregion

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");

        requestMessagesList();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the activity's own menu group while the chat is shown. setHasOptionsMenu in
        // onCreate is what makes this method get called.
        menu.setGroupVisible(R.id.group_menu_activity, false);
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

//region TEXT WATCHER
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored trimmed, so sendMessageClicked sends the text without leading or trailing spaces.
        mMessage = s.toString().trim();
    }
//endregion
}
