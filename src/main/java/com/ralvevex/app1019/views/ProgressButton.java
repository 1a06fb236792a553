/*
 * A button-like frame that swaps among a default label, a success label, an error label and a
 * circular progress spinner, all inflated from one layout. startProgress hides the label, shows
 * the spinner and disables the view, and stopProgress undoes that. showSuccess and showError fade
 * in the matching label and, when a result drawable was set, cross-fade the background to it.
 * After a fixed delay they fade back to the default label, re-enable the view and notify the
 * caller. The background seen at the first result is kept and used as the starting layer of every
 * later transition.
 */
package com.ralvevex.app1019.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class ProgressButton extends FrameLayout {

    /**
     * Milliseconds the result label stays up before the fade back to the default label begins.
     */
    private static final int DURATION_MESSAGE = 1000;
    /**
     * Milliseconds for the background cross-fade, used both forward and in reverse.
     */
    private static final int DURATION_TRANSITION = 400;

    private TextView mDefaultText, mSuccessText, mErrorText;
    private CircularProgressView mProgress;
    private Drawable mSuccessDrawable, mErrorDrawable;
    /**
     * Captured only once, on the first result, so the TransitionDrawable installed by showResult
     * never becomes the new default.
     */
    private Drawable mDefaultDrawable;

    public ProgressButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * Inflates straight into this frame and looks up the four children. With null attrs (the
     * one-argument constructor) the labels keep the text from the layout.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(
                R.layout.content_progress_button, this);
        mDefaultText = (TextView) findViewById(R.id.default_text);
        mSuccessText = (TextView) findViewById(R.id.success_text);
        mErrorText = (TextView) findViewById(R.id.error_text);
        mProgress = (CircularProgressView) findViewById(R.id.progress_bar);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressButton, defStyleAttr, defStyleRes);
            // Indices into R.styleable.ProgressButton: default, success and error text
            if (a.hasValue(0)) {
                mDefaultText.setText(a.getText(0));
            }
            if (a.hasValue(1)) {
                mSuccessText.setText(a.getText(1));
            }
            if (a.hasValue(3)) {
                mErrorText.setText(a.getText(3));
            }
            // The TypedArray must be recycled after its values are read.
            a.recycle();
        }
    }

    public void startProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.startAnimation();
        mDefaultText.setVisibility(View.INVISIBLE);
        // The view stays disabled until stopProgress or the end of a result animation re-enables
        // it.
        setEnabled(false);
    }

    public void stopProgress() {
        mProgress.stopAnimation();
        mProgress.setVisibility(View.INVISIBLE);
        mDefaultText.setVisibility(View.VISIBLE);
        setEnabled(true);
    }

    public void showSuccess(OnAnimationEndListener listener) {
        showResult(mSuccessText, mSuccessDrawable, listener);
    }

    public void showError(OnAnimationEndListener listener) {
        showResult(mErrorText, mErrorDrawable, listener);
    }

    /**
     * Cross-fades the background to the result drawable over 400 ms and holds it until 1000 ms. It
     * then reverses by 1400 ms while the labels fade, so a full cycle lasts about 1.4 s plus the
     * label fades.
     */
    private void showResult(final TextView result, final Drawable resultDrawable,
            final OnAnimationEndListener listener) {
        // On the first call this reads the plain background. Later calls skip it, because by then
        // getBackground would return the earlier TransitionDrawable.
        if (mDefaultDrawable == null) {
            mDefaultDrawable = getBackground();
        }
        mProgress.setVisibility(View.GONE);
        mProgress.stopAnimation();
        // Alpha is set to 0 before the label is made visible, so the fade-in starts from fully
        // transparent instead of flashing.
        result.setAlpha(0f);
        result.setVisibility(View.VISIBLE);
        result.animate().alpha(1f);
        
        final TransitionDrawable drawable;
        // With no result drawable the background is left alone, and the delayed task skips the
        // reverse transition.
        if (resultDrawable != null) {
            drawable = new TransitionDrawable(new Drawable[] {mDefaultDrawable, resultDrawable});
            setBackground(drawable);
            drawable.startTransition(DURATION_TRANSITION);
        } else {
            drawable = null;
        }
        // getHandler is non-null only while the view is attached to a window, so results must be
        // shown on an attached view.
        getHandler().postDelayed(new Runnable() {
            @Override public void run() {
                if (drawable != null) {
                    drawable.reverseTransition(DURATION_TRANSITION);
                }
                restoreDefaultFromResult(result, listener);
            }
        }, DURATION_MESSAGE);
    }

    /**
     * Chains two fades. The result label fades to 0 and is hidden, then the default label fades
     * from 0 to 1, and only after that does the view re-enable and call the listener.
     */
    private void restoreDefaultFromResult(final TextView result, final OnAnimationEndListener listener) {
        final ViewPropertyAnimator animator = result.animate().alpha(0f);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                result.setVisibility(View.INVISIBLE);
                mDefaultText.setAlpha(0f);
                mDefaultText.setVisibility(View.VISIBLE);
                mDefaultText.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A view's ViewPropertyAnimator is reused across animate() calls. Without
                        // clearing this listener, the next showResult's fade-in on the same label
                        // would run this whole restore chain again.
                        animator.setListener(null);
                        setEnabled(true);
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                });
            }
        });
    }

    public void setProgressColor(int color) {
        mProgress.setColor(color);
    }

    public void setTextColor(ColorStateList stateList) {
        mDefaultText.setTextColor(stateList);
    }

    /**
     * Called once the default label is fully visible again and the view is enabled.
     */
    public interface OnAnimationEndListener {

        void onAnimationEnd();

    }

    /**
     * Read only when showSuccess runs. A null drawable means the background does not change.
     */
    public void setSuccessDrawable(Drawable successDrawable) {
        mSuccessDrawable = successDrawable;
    }

    /**
     * Replaces any error text taken from XML attributes.
     */
    public void setErrorText(String errorText) {
        mErrorText.setText(errorText);
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        mErrorDrawable = errorDrawable;
    }

}
