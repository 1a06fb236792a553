/*
 * Scrollable placeholder that shows either a circular progress indicator or a no-items text, and
 * switches between the two with showLoading and showText.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.utils.Logger;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class PlaceholderView extends ScrollView {

    private final static String TAG = PlaceholderView.class.getSimpleName();

    private CircularProgressView mProgressBar;
    private TextView mTextView;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Logger.v(TAG, "init");
        View root = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = (CircularProgressView) root.findViewById(R.id.progress_bar);
        mTextView = (TextView) root.findViewById(R.id.no_items_holder);
        // Stretches the inflated content to the scroll view's height when the content is shorter,
        // so the placeholder fills the available space.
        setFillViewport(true);
    }

    /**
     * Colours only the progress indicator.
     */
    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so switching states does not shift
     * the layout.
     */
    public void showText() {
        mTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        mTextView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

}
