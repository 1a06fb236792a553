/*
 * Grid adapter for gallery items. Each cell is sized square from the list width when it is
 * created, and its image is loaded by name through the current downloader when it is bound.
 * Holders share the adapter's list and listener, so a tap can pass the image view, that list and
 * the live adapter position to the listener.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.OnGalleryItemPickedListener;
import com.ralvevex.app1019.models.gallery.GalleryItem;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

/**
 * Shows an album's items as square thumbnails. A tap reports the thumbnail view, the whole list and
 * the tapped position, so the listener can run a shared-element transition into the pager.
 */
public class GalleryItemsAdapter extends RecyclerView.Adapter<GalleryItemsAdapter.ViewHolder> {

    private final static String TAG = GalleryItemsAdapter.class.getSimpleName();

    /**
     * Read by reference by the adapter and by every holder; the list passed to the listener on a
     * tap is this same object.
     */
    private final List<GalleryItem> mItems;
    private final OnGalleryItemPickedListener mOnGalleryItemPickedListener;
    private final ImageDownloaderProvider mImageDownloaderProvider;

    public GalleryItemsAdapter(List<GalleryItem> items, OnGalleryItemPickedListener onGalleryItemPickedListener,
                               ImageDownloaderProvider imageDownloaderProvider) {
        mItems = items;
        mOnGalleryItemPickedListener = onGalleryItemPickedListener;
        mImageDownloaderProvider = imageDownloaderProvider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        // Square cells: the height is the width of one grid column.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as one column, which makes each
        // cell as tall as the list is wide.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Example: a list 1080 px wide with 3 spans gives 360 px cells. Before the parent is
        // measured its width is 0, so size is 0 and the layout's own height is kept.
        int size = parent.getMeasuredWidth() / spanCount;
        if (size > 0) {
            view.getLayoutParams().height = size;
        }
        // The holder gets the whole list so that a tap can pass it on along with the position.
        return new ViewHolder(view, mItems, mOnGalleryItemPickedListener, mImageDownloaderProvider);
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

        @BindView(R.id.item_preview)
        ImageView mItemImage;

        private final List<GalleryItem> mItems;
        private final OnGalleryItemPickedListener mOnGalleryItemPickedListener;
        private final ImageDownloaderProvider mImageDownloaderProvider;

        public ViewHolder(View root, List<GalleryItem> items, OnGalleryItemPickedListener onGalleryItemPickedListener,
                          ImageDownloaderProvider imageDownloaderProvider) {
            super(root);
            ButterKnife.bind(this, root);
            mItems = items;
            mOnGalleryItemPickedListener = onGalleryItemPickedListener;
            mImageDownloaderProvider = imageDownloaderProvider;
        }

        /**
         * Loads by name on every bind, with image_placeholder shown meanwhile, into the same view
         * a recycled holder used before.
         */
        public void bind(GalleryItem item) {
            mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(item.imageName(),
                                                                                R.drawable.image_placeholder,
                                                                                mItemImage);
        }

        @OnClick(R.id.item_preview)
        public void onItemClicked() {
            // getAdapterPosition reflects pending inserts and removals, so the index matches the
            // current list rather than the one at bind time.
            int position = getAdapterPosition();
            // A row that is being removed has no position any more.
            if (position != RecyclerView.NO_POSITION) {
                mOnGalleryItemPickedListener.onGalleryItemPicked(mItemImage, mItems, position);
            }
        }
    }
}
