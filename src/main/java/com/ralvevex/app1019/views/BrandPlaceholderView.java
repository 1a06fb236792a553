/*
 * Inflates a placeholder layout into this scroll view and keeps its spinner, logo and text views
 * for later changes. Callers set the spinner colour, the text and the logo, from a resource or a
 * file, then switch from the loading state with showBrand or setProgressVisible.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.utils.Logger;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

/**
 * Scrollable placeholder for an empty list. It starts with a progress spinner; showBrand swaps the
 * spinner for the brand logo and a text, e.g. "coming soon".
 */
public class BrandPlaceholderView extends ScrollView {

    private final static String TAG = BrandPlaceholderView.class.getSimpleName();

    private CircularProgressView mProgressBar;
    private ImageView mLogoView;
    private TextView mTextView;

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    /**
     * Each constructor calls this, so all three child fields are set before any setter or
     * showBrand can use them.
     */
    private void init() {
        Logger.v(TAG, "init");
        // With this view as the parent, inflate attaches the layout here and returns this view, so
        // the lookups below search the inflated children.
        View root = inflate(getContext(), R.layout.shop_brand_placeholder, this);
        mProgressBar = (CircularProgressView) root.findViewById(R.id.progress_bar);
        mLogoView = (ImageView) root.findViewById(R.id.brand_logo);
        mTextView = (TextView) root.findViewById(R.id.brand_text);
        // Stretches short content to the scroll view's full height, so the placeholder fills the
        // screen while still scrolling when it is taller.
        setFillViewport(true);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void setText(@StringRes int textId) {
        mTextView.setText(textId);
    }

    public void setLogoDrawable(@DrawableRes int drawableId) {
        mLogoView.setImageResource(drawableId);
    }

    /**
     * Loads the logo from a local file, with the bundled logo as placeholder.
     */
    public void setLogoFile(File file, ImageDownloader imageDownloader) {
        imageDownloader.downloadArtyGeekImage(file, R.drawable.logo, mLogoView);
    }

    public void setProgressVisible(boolean isVisible) {
        // INVISIBLE, not GONE, keeps the spinner's space in the layout, so the logo and text stay
        // put when it hides.
        mProgressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Logo and text, no spinner.
     */
    public void showBrand() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mLogoView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
    }
}
