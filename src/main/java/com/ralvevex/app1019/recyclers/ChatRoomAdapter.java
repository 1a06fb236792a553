/*
 * Shows a conversation's ChatMessage list and picks a row layout for each message. getItemViewType
 * maps isOwn to one of two type constants. RecyclerView passes that type to onCreateViewHolder,
 * which inflates the matching layout, and it reuses holders only among rows of the same type. One
 * ViewHolder class serves both layouts, and its bind checks which optional views exist rather than
 * reading the type.
 */
package com.ralvevex.app1019.recyclers;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.models.chat.ChatMember;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.utils.Formatters;
import com.ralvevex.app1019.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Message bubbles of one conversation. The list is newest-first and the fragment lays it out
 * reversed. Own messages and other people's messages use different rows; only the latter show the
 * sender's photo and name.
 */
public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ViewHolder> {

    private static final String TAG = ChatRoomAdapter.class.getSimpleName();

    /**
     * These constants are only compared inside this adapter; RecyclerView treats them as opaque
     * keys, so any two distinct ints would do.
     */
    private static final int TYPE_OWN = 0;
    private static final int TYPE_OTHER = 1;

    private final List<ChatMessage> mMessages;
    private final ImageDownloaderProvider mImageDownloaderProvider;

    public ChatRoomAdapter(List<ChatMessage> messages, ImageDownloaderProvider imageDownloaderProvider) {
        mMessages = messages;
        mImageDownloaderProvider = imageDownloaderProvider;
    }

    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).isOwn() ? TYPE_OWN : TYPE_OTHER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder, viewType " + viewType);
        // Any type other than TYPE_OWN gets the layout for other people's messages.
        int layout = viewType == TYPE_OWN ? R.layout.chat_message_own_item : R.layout.chat_message_item;
        View root = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(root, mImageDownloaderProvider);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bind needs only the message, because the layout was already chosen when the holder was
        // created for this view type.
        holder.bind(mMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only the row of other people's messages has the photo and the name.
         */
        @Nullable
        @BindView(R.id.user_logo)
        CircleImageView mUserLogoView;
        @Nullable
        @BindView(R.id.user_name)
        TextView mUserNameView;
        @BindView(R.id.message_body)
        TextView mBodyView;
        @BindView(R.id.message_time)
        TextView mTimeView;

        private final ImageDownloaderProvider mImageDownloaderProvider;

        public ViewHolder(View root, ImageDownloaderProvider imageDownloaderProvider) {
            super(root);
            ButterKnife.bind(this, root);
            mImageDownloaderProvider = imageDownloaderProvider;
        }

        public void bind(ChatMessage message) {
            ChatMember owner = message.owner();
            // A null here means the own-message layout was inflated, so the photo and name are
            // skipped.
            if (mUserLogoView != null) {
                // A message without an owner passes a null image name; what then appears is left
                // to the downloader and the two placeholder drawables.
                mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(owner == null ? null : owner.imageName(),
                        R.drawable.image_placeholder,
                        R.drawable.placeholder_user_image,
                        mUserLogoView);
            }
            if (mUserNameView != null) {
                // Setting null text clears the name left by a recycled row, instead of showing the
                // previous sender.
                mUserNameView.setText(owner == null ? null : owner.fullName());
            }
            mBodyView.setText(message.body());
            mTimeView.setText(Formatters.formatDate(message.createdOn()));
        }
    }
}
