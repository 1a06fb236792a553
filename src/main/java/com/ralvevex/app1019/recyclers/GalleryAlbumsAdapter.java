/*
 * Lists gallery albums, each row showing the album name, a photo count and a preview image, and
 * reports a tapped preview to an OnGalleryAlbumPickedListener. The adapter inflates
 * gallery_album_item and gives each holder the listener and the image downloader provider once, at
 * creation. ButterKnife then fills the holder's view fields and wires the click. bind records the
 * current album, so a later tap reports whichever album the recycled holder shows at that time.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.OnGalleryAlbumPickedListener;
import com.ralvevex.app1019.models.gallery.GalleryAlbum;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

public class GalleryAlbumsAdapter extends RecyclerView.Adapter<GalleryAlbumsAdapter.ViewHolder> {

    private final static String TAG = GalleryAlbumsAdapter.class.getSimpleName();

    private final List<GalleryAlbum> mAlbums;
    private final OnGalleryAlbumPickedListener mOnGalleryAlbumPickedListener;
    private final ImageDownloaderProvider mImageDownloaderProvider;

    public GalleryAlbumsAdapter(List<GalleryAlbum> albums, OnGalleryAlbumPickedListener onGalleryAlbumPickedListener,
                                ImageDownloaderProvider imageDownloaderProvider) {
        mAlbums = albums;
        mOnGalleryAlbumPickedListener = onGalleryAlbumPickedListener;
        mImageDownloaderProvider = imageDownloaderProvider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding the row to it; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_album_item, parent, false);
        return new ViewHolder(view, mOnGalleryAlbumPickedListener, mImageDownloaderProvider);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GalleryAlbum album = mAlbums.get(position);
        holder.bind(album);
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These view fields are package-private so that the ViewBinder class in this package can
         * assign and clear them.
         */
        @BindView(R.id.album_title)
        TextView mTitle;

        @BindView(R.id.photos_count)
        TextView mPhotosCount;

        @BindView(R.id.album_preview)
        ImageView mAlbumImage;

        private GalleryAlbum mAlbum;
        private final OnGalleryAlbumPickedListener mOnGalleryAlbumPickedListener;
        private final ImageDownloaderProvider mImageDownloaderProvider;

        public ViewHolder(View root, OnGalleryAlbumPickedListener onGalleryAlbumPickedListener,
                          ImageDownloaderProvider imageDownloaderProvider) {
            super(root);
            // Must run before mTitle, mPhotosCount or mAlbumImage are used, because they stay null
            // until this call fills them.
            ButterKnife.bind(this, root);
            mOnGalleryAlbumPickedListener = onGalleryAlbumPickedListener;
            mImageDownloaderProvider = imageDownloaderProvider;
        }

        public void bind(GalleryAlbum album) {
            // Kept so that onAlbumClicked reports the album this holder shows now, not one bound
            // to it before it was recycled.
            mAlbum = album;
            mTitle.setText(album.name());
            // For example, an itemsCount of 12 shows the text "12 photos".
            mPhotosCount.setText(album.itemsCount() + " photos");
            // The downloader is fetched from the provider on every bind and is given the image
            // name, a placeholder drawable and the target view.
            mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(album.imageName(),
                                                                                R.drawable.image_placeholder,
                                                                                mAlbumImage);
        }

        @OnClick(R.id.album_preview)
        public void onAlbumClicked() {
            mOnGalleryAlbumPickedListener.onGalleryAlbumPicked(mAlbum);
        }
    }
}
