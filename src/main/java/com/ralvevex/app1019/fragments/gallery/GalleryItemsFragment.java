/*
 * Shows the items of one gallery album in a three-column grid and loads them through the injected
 * request manager. newInstance stores the album in the arguments, and onViewCreated reads it back.
 * ButterKnife binds the views in onCreateView, and Dagger fills the network fields in
 * onActivityCreated just before the first request; a swipe-to-refresh repeats that request. Each
 * response clears and refills the shared mItems list behind the adapter. onDestroyView cancels any
 * pending request before it unbinds the views.
 */
package com.ralvevex.app1019.fragments.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.ralvevex.app1019.fragments.interfaces.OnGalleryItemPickedListener;
import com.ralvevex.app1019.models.gallery.GalleryAlbum;
import com.ralvevex.app1019.models.gallery.GalleryItem;
import com.ralvevex.app1019.recyclers.GalleryItemsAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Passes itself to the adapter as the ImageDownloaderProvider, and reports the drawer as disabled
 * for this screen.
 */
public class GalleryItemsFragment extends Fragment implements ImageDownloaderProvider, SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

    public static final String TAG = GalleryItemsFragment.class.getSimpleName();

    /**
     * The arguments key under which newInstance stores the album and onViewCreated reads it back.
     */
    private static final String ALBUM_EXTRA = "ALBUM_EXTRA";
    /**
     * Number of grid columns; with 7 items, for example, the rows hold 3, 3 and 1.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Set by the injector in onActivityCreated, so code that runs earlier in the lifecycle cannot
     * rely on these fields.
     */
    @Inject
    RequestManager mRequestManager;
    @Inject
    ImageDownloader mImageDownloader;

    /**
     * Bound in onCreateView and set to null by unbind in onDestroyView, which is why onPause
     * checks for null.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_placeholder)
    PlaceholderView mPlaceholder;

    private Unbinder mUnbinder;

    /**
     * mItems goes to the adapter once, at creation; after that it is only cleared and refilled,
     * never reassigned.
     */
    private RecyclerView.Adapter mAdapter;
    private List<GalleryItem> mItems = new ArrayList<>();

    /**
     * The request in flight, if there is one, kept so that a refresh or view teardown can
     * unsubscribe it.
     */
    private ResponseSubscriber<List<GalleryItem>> mGetGalleryAlbumItemsSubscriber;
    private GalleryAlbum mAlbum;

    private OnGalleryItemPickedListener mOnGalleryItemPickedListener;
    private BrandColorProvider mBrandColorProvider;

    /**
     * Stores the album as a Serializable argument, so it is kept with the fragment's arguments
     * instead of being passed through a constructor.
     */
    public static GalleryItemsFragment newInstance(GalleryAlbum album) {
        GalleryItemsFragment fragment = new GalleryItemsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALBUM_EXTRA, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        // Both casts rethrow with a message that names the missing interface, so a host that lacks
        // one fails at attach time rather than at first use.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnGalleryItemPickedListener = (OnGalleryItemPickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnGalleryItemPickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_gallery_items, container, false);
        // Keeps the unbinder so that onDestroyView can clear the bound view fields.
        mUnbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // The album is read here, before onActivityCreated sends the first request with its id and
        // before onResume sets the title from its name.
        mAlbum = (GalleryAlbum) getArguments().getSerializable(ALBUM_EXTRA);
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.setEmptyView(mPlaceholder);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mRecycler.setLayoutManager(layoutManager);
        // The adapter gets this fragment as its ImageDownloaderProvider, and getImageDownloader
        // returns the injected mImageDownloader field.
        mAdapter = new GalleryItemsAdapter(mItems, mOnGalleryItemPickedListener, this);
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        requestAlbumItems();
    }

    private void requestAlbumItems() {
        Logger.v(TAG, "requestAlbumItems");
        // Each request replaces this field, so the previous one is unsubscribed first.
        if (mGetGalleryAlbumItemsSubscriber != null && !mGetGalleryAlbumItemsSubscriber.isUnsubscribed())
            mGetGalleryAlbumItemsSubscriber.unsubscribe();
        mGetGalleryAlbumItemsSubscriber = createGetGalleryAlbumItemsSubscriber();
        // The result comes back through onSuccess or onError on the subscriber built below.
        mRequestManager.getGalleryAlbumItems(mAlbum.id(), mGetGalleryAlbumItemsSubscriber);
    }

    private ResponseSubscriber<List<GalleryItem>> createGetGalleryAlbumItemsSubscriber() {
        return new ResponseSubscriber<List<GalleryItem>>() {
            @Override
            public void onSuccess(List<GalleryItem> response) {
                Logger.v(TAG, "getGalleryAlbumItems, onSuccess");
                // Both callbacks stop the refresh spinner and call showText on the placeholder,
                // whether the request succeeded or failed.
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // A null response keeps the current items, while a non-null one, even an empty
                // list, replaces all of them.
                if (response != null) {
                    mItems.clear();
                    mItems.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getGalleryAlbumItems, onError");
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Set again on every resume, so the title shows the album name whenever this fragment
        // comes back to the foreground.
        getActivity().setTitle(mAlbum.name());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // The views may already be unbound here, so the layout is checked before its spinner,
        // drawing cache and animation are cleared.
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
        // Unsubscribing before unbinding stops a late response from reaching callbacks that use
        // the released views.
        if (mGetGalleryAlbumItemsSubscriber != null && !mGetGalleryAlbumItemsSubscriber.isUnsubscribed())
            mGetGalleryAlbumItemsSubscriber.unsubscribe();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // Always false, so the drawer option stays off while this fragment is shown.
        return false;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        // A pull-to-refresh sends the same album request again and cancels any earlier one.
        requestAlbumItems();
    }

}
