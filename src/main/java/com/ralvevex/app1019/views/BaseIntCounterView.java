/*
 * Abstract stepper whose subclass supplies a layout with counter_value, counter_minus and
 * counter_plus ids. init inflates that layout into this view, wires the two buttons to change one
 * int and writes the value into the text view.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app1019.R;

/**
 * An integer stepper: the subclass's layout, inflated into this view, holds a value text between a
 * minus and a plus button. The value starts at 0 and does not go below it.
 */
public abstract class BaseIntCounterView extends LinearLayout {

    private static final String TAG = BaseIntCounterView.class.getSimpleName();

    private TextView mValueView;
    private int mValue = 0;

    public BaseIntCounterView(Context context) {
        super(context);
        init();
    }

    public BaseIntCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseIntCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from init during construction, before subclass fields are initialized, so the result
     * must not depend on them.
     */
    protected abstract int getLayoutRes();

    protected void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        mValueView = (TextView) findViewById(R.id.counter_value);
        findViewById(R.id.counter_minus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 0, so the value never goes negative; plus has no upper bound.
                if (mValue > 0) {
                    mValue--;
                    showValue();
                }
            }
        });
        findViewById(R.id.counter_plus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mValue++;
                showValue();
            }
        });
        // Shows the starting 0 before any tap.
        showValue();
    }

    private void showValue() {
        mValueView.setText(String.valueOf(mValue));
    }
}
