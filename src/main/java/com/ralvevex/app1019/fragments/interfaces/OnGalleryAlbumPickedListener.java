/*
 * Declares one callback that receives the GalleryAlbum that was picked, with no return value.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.gallery.GalleryAlbum;

public interface OnGalleryAlbumPickedListener {
    void onGalleryAlbumPicked(GalleryAlbum album);
}
