/*
 * Loads server images by file name, or local files, into an ImageView with a placeholder and an
 * optional error drawable or Transformation, and can prefetch by name. RestModule implements it
 * with Picasso.
 */
package com.ralvevex.app1019.components.network;

import android.widget.ImageView;

import com.squareup.picasso.Transformation;

import java.io.File;

public interface ImageDownloader {

    void downloadArtyGeekImage(String fileName, int placeholderResourceId,
            int errorResourceId, ImageView imageView);

    void downloadArtyGeekImage(String fileName, int placeholderResourceId,
            ImageView imageView, Transformation transformation);

    void downloadArtyGeekImage(String fileName, int placeholderResourceId, ImageView imageView);

    void downloadArtyGeekImage(File file, int placeholderResourceId, ImageView imageView);

    void prefetchArtyGeekImage(String fileName);
}
