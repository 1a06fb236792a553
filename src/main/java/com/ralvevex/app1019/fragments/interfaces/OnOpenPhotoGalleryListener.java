/*
 * Declares one callback that takes an ImageView placeholder, a list of ArtygeekFile photos and an
 * int currentPhotoIndex in a single call.
 */
package com.ralvevex.app1019.fragments.interfaces;

import android.widget.ImageView;

import com.ralvevex.app1019.models.files.ArtygeekFile;

import java.util.List;

public interface OnOpenPhotoGalleryListener {
    void onOpenFullscreenPhotoGallery(ImageView imagePlaceholder, List<ArtygeekFile> photos, int currentPhotoIndex);
}
