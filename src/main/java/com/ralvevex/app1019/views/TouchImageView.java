/*
 * Zoomable image view that draws through its own Matrix. fitImage computes a centred fit and
 * resets the zoom to 1 whenever the image or the view size changes. Pinch and double-tap scale
 * that matrix about a focus point through zoomBy, and drags translate it; after each change,
 * applyMatrix pulls the image back inside the view. mZoom holds the scale relative to the fit, and
 * isZoomed reads it to decide whether drags, double taps and horizontal scrolling act.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch and double-tap zoom. The image is fitted and centred; once zoomed it can be
 * dragged within its bounds. Unzoomed, it reports that it cannot scroll, so a parent pager still
 * swipes.
 */
public class TouchImageView extends ImageView {

    /**
     * Zoom limits are relative to the fitted image, not to the bitmap's pixels.
     */
    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix mMatrix;
    /**
     * Relative to the fit; zoomBy keeps it between 1 and MAX_ZOOM, and fitImage sets it back to 1.
     */
    private float mZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        // MATRIX mode makes the view draw with the matrix given to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report taps, scrolls and
                // double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps still reach click listeners; a confirmed tap is one that did not
                // start a double tap.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) {
                    // Drags on an unzoomed image are not consumed and leave the matrix unchanged.
                    return false;
                }
                // Scroll distances are the finger's travel reversed, so negating them moves the
                // image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before init has run.
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new fit, which also drops any zoom.
        fitImage();
    }

    /**
     * Back to the fitted, centred image.
     */
    public void resetZoom() {
        fitImage();
    }

    public boolean isZoomed() {
        return mZoom > 1f;
    }

    private void fitImage() {
        mZoom = 1f;
        mMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Without a drawable, a laid-out view or an intrinsic size, the identity matrix is
        // applied.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float drawableWidth = drawable.getIntrinsicWidth();
            float drawableHeight = drawable.getIntrinsicHeight();
            // Example: a 1000x500 image in a 400x400 view gives min(0.4, 0.8) = 0.4, so it draws
            // at 400x200 and is shifted down by 100.
            float scale = Math.min(width / drawableWidth, height / drawableHeight);
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((width - drawableWidth * scale) / 2f, (height - drawableHeight * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // Example: at zoom 2.5 a pinch factor of 1.5 asks for 3.75, which is clamped to 3, so only
        // 1.2 is applied to the matrix.
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        factor = zoom / mZoom;
        mZoom = zoom;
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the image inside the view: centred along an axis where it is smaller than the view,
     * otherwise with no gap at the edges.
     */
    private void applyMatrix() {
        RectF rect = imageRect();
        if (rect != null) {
            float dx = correction(rect.left, rect.right, getWidth());
            float dy = correction(rect.top, rect.bottom, getHeight());
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        // Example for width 400: an image spanning 50..350 (300 wide) gets 50 - 50 = 0, so it is
        // already centred; one spanning 20..820 moves by -20 so its left edge meets the view's.
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private RectF imageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds through the current matrix to get its on-screen rectangle.
        mMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!isZoomed()) {
            return false;
        }
        RectF rect = imageRect();
        if (rect == null) {
            return false;
        }
        // One pixel of slack keeps rounding from reporting scroll room when the image edge already
        // sits at the view edge.
        return direction < 0 ? rect.left < -1f : rect.right > getWidth() + 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so pinches and taps are tracked from the same stream.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A pinch must not be taken over by the parent. A one-finger drag of a zoomed image is kept
        // through canScrollHorizontally, until the image reaches its edge.
        if (getParent() != null && (mScaleDetector.isInProgress() || event.getPointerCount() > 1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
