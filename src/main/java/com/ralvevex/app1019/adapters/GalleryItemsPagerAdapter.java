/*
 * Shows gallery images as swipeable, zoomable pages. instantiateItem inflates a page, starts an
 * image download into its TouchImageView and tags the page with its position. resetCurrentZoom
 * uses that same tag to find the current page inside a VelocityViewPager. Pages are plain Views,
 * so isViewFromObject compares by identity and destroyItem just removes them.
 */
package com.ralvevex.app1019.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.models.gallery.GalleryItem;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.TouchImageView;
import com.ralvevex.app1019.views.VelocityViewPager;

import java.util.List;

public class GalleryItemsPagerAdapter extends PagerAdapter {

    private static final int TOUCH_IMAGE_ID = R.id.touch_image;

    private static final String TAG = GalleryItemsPagerAdapter.class.getSimpleName();

    private final List<GalleryItem> mItems;
    private final ImageDownloaderProvider mImageDownloaderProvider;

    /**
     * Relies on the tag set in instantiateItem: for current item 3 it looks for the view tagged
     * "view_tag3" and resets zoom on its touch image.
     */
    public static void resetCurrentZoom(VelocityViewPager viewPager) {
        String viewTag = viewTag(viewPager.getCurrentItem());
        View view = viewPager.findViewWithTag(viewTag);
        TouchImageView touchImage = (TouchImageView) view.findViewById(R.id.touch_image);
        if (touchImage != null) {
            touchImage.resetZoom();
        }
    }

    /**
     * Tag format shared by instantiateItem and resetCurrentZoom; both build it here so they agree.
     */
    private static String viewTag(int position) {
        return "view_tag" + position;
    }

    public GalleryItemsPagerAdapter(List<GalleryItem> items, ImageDownloaderProvider imageDownloaderProvider) {
        mItems = items;
        mImageDownloaderProvider = imageDownloaderProvider;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Logger.v(TAG, "instantiateItem, position " + position);
        // Inflated without a parent, then added to the container explicitly below.
        View pagerItemView = inflater.inflate(R.layout.gallery_pager_item, null);

        ImageView pagerItemImage = (ImageView) pagerItemView.findViewById(TOUCH_IMAGE_ID);

        GalleryItem galleryItem = mItems.get(position);
        ImageDownloader imageDownloader = mImageDownloaderProvider.getImageDownloader();
        // The download is given the black placeholder drawable and the page's image view as its
        // target.
        imageDownloader.downloadArtyGeekImage(galleryItem.imageName(),
                R.drawable.image_placeholder_black, pagerItemImage);
        pagerItemView.setTag(viewTag(position));
        // The View itself is returned as the page key, which isViewFromObject and destroyItem rely
        // on.
        container.addView(pagerItemView, 0);
        return pagerItemView;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
