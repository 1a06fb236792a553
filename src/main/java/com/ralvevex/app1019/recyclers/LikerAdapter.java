/*
 * Lists the users who liked an item, each row a LikerView built in code. onBindViewHolder passes
 * the row's LikeModel, the image downloader provider and the profile listener to the holder. The
 * holder gives the view a downloader and a click callback. A click on a liker's profile becomes an
 * open-profile request for that liker's owner id.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.models.feed.LikeModel;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.LikerView;

import java.util.List;

public class LikerAdapter extends RecyclerView.Adapter<LikerAdapter.ViewHolder> {

    private final static String TAG = LikerAdapter.class.getSimpleName();

    private final List<LikeModel> mLikers;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnOpenProfileClickedListener mOnOpenProfileClickedListener;

    public LikerAdapter(List<LikeModel> likers, ImageDownloaderProvider imageDownloaderProvider,
                        OnOpenProfileClickedListener onOpenProfileClickedListener) {
        mLikers = likers;
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnOpenProfileClickedListener = onOpenProfileClickedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        // No layout is inflated and viewType is ignored; the holder's constructor casts this root
        // back to LikerView.
        return new LikerAdapter.ViewHolder(new LikerView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LikeModel model = mLikers.get(position);
        holder.bind(model, mImageDownloaderProvider, mOnOpenProfileClickedListener);
    }

    @Override
    public int getItemCount() {
        return mLikers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final LikerView mLikerView;

        public ViewHolder(View root) {
            super(root);
            mLikerView = (LikerView) root;
        }

        public void bind(LikeModel model, ImageDownloaderProvider imageDownloaderProvider,
                         final OnOpenProfileClickedListener onOpenProfileClickedListener) {
            mLikerView.setImageDownloader(imageDownloaderProvider.getImageDownloader());
            // A new callback is created on each bind, and it uses the LikeModel that the view
            // passes back rather than the model captured here.
            mLikerView.setData(model, new LikerView.OnProfileClickedListener() {
                @Override
                public void onProfileClicked(LikeModel clickedLiker) {
                    // Only the owner id reaches the listener; for example, a liker with ownerId 42
                    // opens profile 42.
                    onOpenProfileClickedListener.onOpenProfileClickedListener(clickedLiker.ownerId());
                }
            });
        }
    }
}
