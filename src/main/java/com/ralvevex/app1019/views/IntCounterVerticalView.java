/*
 * Vertical variant of the base integer counter: it supplies its own layout resource and sets
 * vertical orientation.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvevex.app1019.R;

public class IntCounterVerticalView extends BaseIntCounterView {

    private static final String TAG = IntCounterVerticalView.class.getSimpleName();

    public IntCounterVerticalView(Context context) {
        super(context);
    }

    public IntCounterVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntCounterVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.content_int_counter_vertical;
    }

    /**
     * Orientation is set before super.init() so it is already in place when the base class's
     * initialisation runs.
     */
    @Override
    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
        super.init();
    }

}
