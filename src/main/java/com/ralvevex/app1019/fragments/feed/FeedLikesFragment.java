/*
 * Shows who liked one feed item in a pull-to-refresh list that falls back to a placeholder when
 * empty. The item id travels in the arguments set by newInstance. onAttach takes brand color and
 * profile-click callbacks from the host activity, onCreateView binds the views, and onViewCreated
 * wires the list, adapter and refresh. onActivityCreated then injects the network and image
 * helpers before making the first request. Pull-to-refresh repeats the same request, each response
 * refills mLikers in place for the adapter, and onDestroyView cancels the live request and clears
 * the bound views.
 */
package com.ralvevex.app1019.fragments.feed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.models.feed.LikeModel;
import com.ralvevex.app1019.recyclers.LikerAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeedLikesFragment extends Fragment implements OnDrawerOptionEnabled, ImageDownloaderProvider, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = FeedLikesFragment.class.getSimpleName();

    /**
     * Arguments key for the feed item id; a fragment built without newInstance reads 0 for it,
     * since Bundle.getInt defaults to 0.
     */
    private static final String FEED_ID_EXTRA = "FEED_ID_EXTRA";

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_placeholder)
    PlaceholderView mPlaceholder;

    @Inject
    RequestManager mRequestManager;
    @Inject
    ImageDownloader mImageDownloader;

    /**
     * Subscriber of the newest likes request, or null before the first one; its callbacks use the
     * bound views.
     */
    private ResponseSubscriber<List<LikeModel>> mGetFeedLikesSubscriber;

    private Unbinder mUnbinder;

    private BrandColorProvider mBrandColorProvider;
    private OnOpenProfileClickedListener mOnOpenProfileClickedListener;

    private LikerAdapter mAdapter;

    /**
     * Created with the fragment rather than the view, so likers outlive onDestroyView, and a
     * recreated view's new adapter starts with the last loaded list until the next response
     * arrives.
     */
    private List<LikeModel> mLikers = new ArrayList<>();

    public static FeedLikesFragment newInstance(final int feedItemId) {
        FeedLikesFragment fragment = new FeedLikesFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(FEED_ID_EXTRA, feedItemId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Fails fast with a message naming the missing interface if the host activity lacks
     * BrandColorProvider or OnOpenProfileClickedListener; onViewCreated relies on both.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.toString() + " must implement BrandColorProvider");
        }
        try {
            mOnOpenProfileClickedListener = (OnOpenProfileClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.toString() + " must implement OnOpenProfileClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View result = inflater.inflate(R.layout.fragment_feed_likes, container, false);
        // Keeps the Unbinder so onDestroyView can null the bound fields; those fields stay null
        // until this runs.
        mUnbinder = ButterKnife.bind(this, result);
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");

        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());

        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.feed_recycler_divider));
        mRecycler.setEmptyView(mPlaceholder);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(layoutManager);

        // The fragment itself is passed as the ImageDownloaderProvider, and its downloader is
        // still null here because injection happens in onActivityCreated, which runs after this
        // method.
        mAdapter = new LikerAdapter(mLikers, this, mOnOpenProfileClickedListener);
        mRecycler.setAdapter(mAdapter);

        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);

        // Must follow injection, since requestLikesList calls mRequestManager; each time the view
        // is rebuilt, this injects and requests again.
        requestLikesList();
    }

    private void requestLikesList() {
        Logger.v(TAG, "requestLikesList");
        int feedItemId = getArguments().getInt(FEED_ID_EXTRA);
        // Each request gets a fresh subscriber. The previous one is unsubscribed first, so the field
        // holds the only live one, and that is the one onDestroyView unsubscribes.
        if ((mGetFeedLikesSubscriber != null) && !mGetFeedLikesSubscriber.isUnsubscribed()) {
            mGetFeedLikesSubscriber.unsubscribe();
        }
        mGetFeedLikesSubscriber = createGetFeedLikesSubscriber();
        mRequestManager.getFeedLikes(feedItemId, mGetFeedLikesSubscriber);
    }

    private ResponseSubscriber<List<LikeModel>> createGetFeedLikesSubscriber() {
        return new ResponseSubscriber<List<LikeModel>>() {
            @Override
            public void onSuccess(List<LikeModel> response) {
                Logger.v(TAG, "requestLikesList, onSuccess");
                // Both callbacks stop the spinner and switch the placeholder to its text, and
                // since onError leaves mLikers untouched, a failed refresh keeps the old list
                // visible.
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // A null response keeps the previous likers; an empty response clears the list so
                // the placeholder shows that nobody likes the item.
                if (response != null) {
                    mLikers.clear();
                    mLikers.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errResId, String errMsg) {
                Logger.v(TAG, "requestLikesList, onError");
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // errResId is nullable, and both it and errMsg are passed on unchanged.
                ErrorHelper.showToast(FeedLikesFragment.this.getContext(), errResId, errMsg);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        getActivity().setTitle(R.string.NEWS_FEED);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // mRefreshLayout is null once onDestroyView has unbound the views, hence the check.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");

        // Cancelling comes before unbinding because the subscriber's callbacks write to
        // mRefreshLayout and mPlaceholder, which unbind sets to null.
        if ((mGetFeedLikesSubscriber != null) && !mGetFeedLikesSubscriber.isUnsubscribed()) {
            mGetFeedLikesSubscriber.unsubscribe();
        }
        // Nulling mUnbinder keeps a second onDestroyView from calling unbind again, which would
        // throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        // Null until onActivityCreated has injected it.
        return mImageDownloader;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        // Reuses the same path as the first load: any request still running is unsubscribed and
        // replaced by a new one.
        requestLikesList();
    }

}
