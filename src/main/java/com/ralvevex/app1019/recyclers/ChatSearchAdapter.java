/*
 * Turns a list of User search results into rows. The adapter stores the list reference and three
 * collaborators, and hands all three to each new ViewHolder. Because of that, bind only needs the
 * user. bind keeps the user in the holder, and a tap on the send view passes that stored user to
 * OnSendMessageClickListener.
 */
package com.ralvevex.app1019.recyclers;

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
import com.ralvevex.app1019.models.account.User;
import com.ralvevex.app1019.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Lists found users with photo, name and a brand-coloured "message" button that reports the user
 * to the listener.
 */
public class ChatSearchAdapter extends RecyclerView.Adapter<ChatSearchAdapter.ViewHolder> {

    private static final String TAG = ChatSearchAdapter.class.getSimpleName();

    private final List<User> mItems;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final BrandColorProvider mBrandColorProvider;
    private final OnSendMessageClickListener mOnSendMessageClickListener;

    public ChatSearchAdapter(List<User> items,
                             ImageDownloaderProvider imageDownloaderProvider,
                             BrandColorProvider brandColorProvider,
                             OnSendMessageClickListener onSendMessageClickListener) {
        mItems = items;
        mImageDownloaderProvider = imageDownloaderProvider;
        mBrandColorProvider = brandColorProvider;
        mOnSendMessageClickListener = onSendMessageClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_search_item, parent, false);
        // The collaborators are fixed per holder; replacing them would need a new adapter, because
        // existing holders keep the ones given here.
        return new ViewHolder(root, mImageDownloaderProvider, mBrandColorProvider, mOnSendMessageClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position));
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
        @BindView(R.id.send_message)
        TextView mSendMessageView;

        private final ImageDownloaderProvider mImageDownloaderProvider;
        private final BrandColorProvider mBrandColorProvider;
        private final OnSendMessageClickListener mOnSendMessageClickListener;
        private User mUser;

        public ViewHolder(View root,
                          ImageDownloaderProvider imageDownloaderProvider,
                          BrandColorProvider brandColorProvider,
                          OnSendMessageClickListener onSendMessageClickListener) {
            super(root);
            ButterKnife.bind(this, root);
            mImageDownloaderProvider = imageDownloaderProvider;
            mBrandColorProvider = brandColorProvider;
            mOnSendMessageClickListener = onSendMessageClickListener;
        }

        public void bind(User user) {
            // The user is stored for the click handler, so after recycling a tap reports the user
            // now shown, not the one bound first.
            mUser = user;
            // The image name and both drawables go to the downloader, which decides how each is
            // used.
            mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(user.imageName(),
                    R.drawable.image_placeholder,
                    R.drawable.placeholder_user_image,
                    mUserLogoView);
            mUserNameView.setText(user.fullName());
            // The brand colour is read on every bind, so a change in colour appears as rows are
            // rebound.
            mSendMessageView.setTextColor(mBrandColorProvider.provideBrandColor());
        }

        @OnClick(R.id.send_message)
        public void onSendMessageClicked() {
            // Reports whichever user the last bind stored.
            mOnSendMessageClickListener.onSendMessageClicked(mUser);
        }
    }

    /**
     * Callback for the send view; it receives the User from the holder's last bind.
     */
    public interface OnSendMessageClickListener {
        void onSendMessageClicked(User user);
    }
}
