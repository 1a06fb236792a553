/*
 * Declares one callback that takes an ImageView, a list of GalleryItem objects and an int position
 * in a single call.
 */
package com.ralvevex.app1019.fragments.interfaces;

import android.widget.ImageView;

import com.ralvevex.app1019.models.gallery.GalleryItem;

import java.util.List;

public interface OnGalleryItemPickedListener {
    void onGalleryItemPicked(ImageView photoPreview, List<GalleryItem> galleryItems, int position);
}
