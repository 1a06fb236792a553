/*
 * Tracks which list item sits nearest the vertical middle of a RecyclerView as it scrolls, and
 * reports focus changes to an optional listener. On each scroll it walks the visible items in
 * order and picks the first one whose center lies inside a band around the middle. When that item
 * differs from the stored position, it reports focus lost for the old position and focus reached
 * for the new one. Focus only changes when some item is inside the band.
 */
package com.ralvevex.app1019.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerScrollFocusAdapter extends RecyclerView.OnScrollListener {

    public static final String TAG = RecyclerScrollFocusAdapter.class.getName();

    private OnFocusScrollListener mOnFocusScrollListener;
    private LinearLayoutManager mManager;
    private volatile boolean mIsInitialized = false;

    private double mCenterAreaFrom;
    private double mCenterAreaTo;
    private volatile int mCurrentFocusedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The band and the layout manager are computed once, on the first scroll, and reused
        // afterwards; the layout manager must be a LinearLayoutManager.
        if (!mIsInitialized) {
            int viewHeight = recyclerView.getHeight();
            int centerPointY = viewHeight / 2;
            // The band extends 40% of half the height on each side of the middle, with both ends
            // excluded. For example, height 1000 gives a center of 500 and a band from 300 to 700.
            mCenterAreaFrom = centerPointY - (centerPointY * 0.4);
            mCenterAreaTo = centerPointY + (centerPointY * 0.4);
            mManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            mIsInitialized = true;
        }
        int posFirst = mManager.findFirstVisibleItemPosition();
        int posLast = mManager.findLastVisibleItemPosition();
        for (int i = posFirst; i <= posLast ; i++) {
            View v = mManager.findViewByPosition(i);
            if (v == null) {
                continue;
            }
            int viewCenter = v.getTop() + v.getHeight() / 2;
            if (mCenterAreaFrom < viewCenter && viewCenter < mCenterAreaTo) {
                if (mCurrentFocusedPosition != i) {
                    if (mCurrentFocusedPosition != RecyclerView.NO_POSITION) {
                        notifyOnFocusLost(mCurrentFocusedPosition);
                    }
                    mCurrentFocusedPosition = i;
                    notifyOnFocusReached(i);
                }
                break;
            }
        }
    }

    public int getFocusedPosition() {
        return mCurrentFocusedPosition;
    }

    private void notifyOnFocusReached(int position) {
        Logger.v(TAG, "notifyOnFocusReached, position " + position);
        if (mOnFocusScrollListener != null) {
            mOnFocusScrollListener.onFocusReached(position);
        }
    }

    private void notifyOnFocusLost(int position) {
        Logger.v(TAG, "notifyOnFocusLost, position " + position);
        if (mOnFocusScrollListener != null) {
            mOnFocusScrollListener.onFocusLost(position);
        }
    }

    public OnFocusScrollListener getOnFocusScrollListener() {
        return mOnFocusScrollListener;
    }

    public void setOnFocusScrollListener(OnFocusScrollListener onFocusScrollListener) {
        mOnFocusScrollListener = onFocusScrollListener;
    }

    public interface OnFocusScrollListener {
        public void onFocusReached(int position);
        public void onFocusLost(int position);
    }
}
