/*
 * Lists chat conversations with an avatar, a partner name, the last message and an unread badge in
 * the brand color, and opens the tapped conversation through OnOpenExistedChatRoomListener. A full
 * bind copies everything from a ChatConversation and keeps it as the holder's model. A partial
 * bind with ChatMessageReceivedEvent payloads skips the list lookup; it updates that kept model in
 * place and refreshes only the message and the badge. The payload path therefore needs an earlier
 * full bind of the same holder, since it reads the model stored then.
 */
package com.ralvevex.app1019.recyclers;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnOpenExistedChatRoomListener;
import com.ralvevex.app1019.models.chat.ChatConversation;
import com.ralvevex.app1019.models.chat.ChatMember;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.event.bus.signalr.ChatMessageReceivedEvent;
import com.ralvevex.app1019.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ViewHolder> {

    private static final String TAG = ChatHistoryAdapter.class.getSimpleName();
    private final List<ChatConversation> mItems;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final BrandColorProvider mBrandColorProvider;
    private final OnOpenExistedChatRoomListener mOnOpenExistedChatRoomListener;

    public ChatHistoryAdapter(List<ChatConversation> items,
                              ImageDownloaderProvider imageDownloaderProvider,
                              BrandColorProvider brandColorProvider,
                              OnOpenExistedChatRoomListener onOpenExistedChatRoomListener) {
        mItems = items;
        mImageDownloaderProvider = imageDownloaderProvider;
        mBrandColorProvider = brandColorProvider;
        mOnOpenExistedChatRoomListener = onOpenExistedChatRoomListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_history_item, parent, false);
        return new ViewHolder(root, mImageDownloaderProvider, mBrandColorProvider, mOnOpenExistedChatRoomListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatConversation item = mItems.get(position);
        holder.bind(item);
    }

    /**
     * This overload receives payloads when a change was notified with a payload for the item, and
     * an empty list means a full rebind. Payloads of other types are ignored, so when every
     * payload has another type, nothing is redrawn.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> events) {
        if (events != null && !events.isEmpty()) {
            for (Object rawEvent : events) {
                // Events are applied in order, so two payloads carrying messages from others raise
                // the unread count by two.
                if (rawEvent instanceof ChatMessageReceivedEvent) {
                    holder.receiveNewMessage(((ChatMessageReceivedEvent) rawEvent).chatMessage());
                }
            }
        } else {
            ChatConversation item = mItems.get(position);
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_logo)
        CircleImageView mUserLogoView;
        @BindView(R.id.user_name)
        TextView mUserNameView;
        @BindView(R.id.user_comment)
        TextView mMessage;
        @BindView(R.id.new_messages_count)
        TextView mNewMessagesCountView;

        private final ImageDownloaderProvider mImageDownloaderProvider;
        private final BrandColorProvider mBrandColorProvider;
        private final OnOpenExistedChatRoomListener mOnOpenExistedChatRoomListener;
        private ChatConversation mModel;

        public ViewHolder(View root,
                          ImageDownloaderProvider imageDownloaderProvider,
                          BrandColorProvider brandColorProvider,
                          OnOpenExistedChatRoomListener onOpenExistedChatRoomListener) {
            super(root);
            ButterKnife.bind(this, root);
            mImageDownloaderProvider = imageDownloaderProvider;
            mBrandColorProvider = brandColorProvider;
            mOnOpenExistedChatRoomListener = onOpenExistedChatRoomListener;
        }

        public void bind(ChatConversation model) {
            mModel = model;
            List<ChatMember> members = model.members();
            String userImage = null;
            // Avatar and name are taken only from a one-member conversation. With zero or several
            // members, a null image name goes to the downloader and the name view gets null text.
            if (members.size() == 1) {
                userImage = members.get(0).imageName();
            }
            mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(userImage,
                    R.drawable.image_placeholder,
                    R.drawable.placeholder_user_image,
                    mUserLogoView);

            String userName = null;
            if (members.size() == 1) {
                userName = members.get(0).fullName();
            }
            mUserNameView.setText(userName);

            mMessage.setText(model.lastMessage().body());
            int amount = model.amountOfNewMessages();
            // A count of zero or less hides the badge, and GONE also removes its space from the
            // layout.
            if (amount > 0) {
                mNewMessagesCountView.setText(String.valueOf(amount));
                mNewMessagesCountView.setVisibility(View.VISIBLE);
            } else {
                mNewMessagesCountView.setVisibility(View.GONE);
            }

            // The badge background is cast to GradientDrawable, so the new_messages_count view
            // needs a shape drawable background or this throws ClassCastException. Its color is
            // set on every bind, whether or not the badge is visible.
            GradientDrawable background = (GradientDrawable) mNewMessagesCountView.getBackground();
            background.setColor(mBrandColorProvider.provideBrandColor());
        }

        /**
         * Opens the conversation held from the latest bind or update, including any last message
         * set by receiveNewMessage.
         */
        @OnClick(R.id.root)
        public void onRootClicked() {
            mOnOpenExistedChatRoomListener.onOpenExistedChatRoom(mModel);
        }

        /**
         * Changes the ChatConversation object taken from the list during bind, so the list item
         * itself changes and a later full bind shows the same state. An own message resets the
         * count to zero and hides the badge. A message from someone else increments it, so a count
         * of 2 becomes 3 and the badge shows 3.
         */
        public void receiveNewMessage(ChatMessage lastMessage) {
            mModel.setLastMessage(lastMessage);
            if (lastMessage.isOwn()) {
                mModel.setAmountOfNewMessages(0);
                mNewMessagesCountView.setVisibility(View.GONE);
            } else {
                mModel.setAmountOfNewMessages(mModel.amountOfNewMessages() + 1);
                mNewMessagesCountView.setText(String.valueOf(mModel.amountOfNewMessages()));
                mNewMessagesCountView.setVisibility(View.VISIBLE);
            }
            mMessage.setText(lastMessage.body());
        }
    }
}
