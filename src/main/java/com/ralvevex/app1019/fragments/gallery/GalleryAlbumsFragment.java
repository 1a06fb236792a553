/*
 * Loads the gallery albums from the server into mAlbums, a list the adapter shares, and shows the
 * placeholder when it is empty. A request starts in onActivityCreated, after injection supplies
 * the request manager, and again on each pull-to-refresh. Every new request unsubscribes the one
 * before it, and onDestroyView unsubscribes the last. The fragment also acts as the adapter's
 * ImageDownloaderProvider, handing out the injected downloader. onResume sets the title from the
 * navigation items, or from a string resource when the server gives none.
 */
package com.ralvevex.app1019.fragments.gallery;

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

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnGalleryAlbumPickedListener;
import com.ralvevex.app1019.models.gallery.GalleryAlbum;
import com.ralvevex.app1019.recyclers.GalleryAlbumsAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The gallery drawer screen: the list of albums with pull-to-refresh. Picking an album goes to the
 * host activity, which must implement BrandColorProvider and OnGalleryAlbumPickedListener.
 */
public class GalleryAlbumsFragment extends Fragment implements ImageDownloaderProvider, SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

    public static final String TAG = GalleryAlbumsFragment.class.getSimpleName();

    /**
     * The gallery's type in the navigation items, used for the server title.
     */
    private static final int NAVIGATION_TYPE = 4;

    @Inject
    RequestManager mRequestManager;
    @Inject
    ImageDownloader mImageDownloader;
    @Inject
    NavigationItemsOrderManager mNavigationItemsOrderManager;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_placeholder)
    PlaceholderView mPlaceholder;

    /**
     * Built once in onViewCreated and notified in full whenever a load succeeds.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * The adapter keeps this same list, so a reload changes it in place.
     */
    private List<GalleryAlbum> mAlbums = new ArrayList<>();

    /**
     * At most one request is live, because requestAlbums unsubscribes this one before replacing
     * it.
     */
    private ResponseSubscriber<List<GalleryAlbum>> mGetGalleryAlbumsSubscriber;

    private OnGalleryAlbumPickedListener mOnGalleryAlbumPickedListener;
    private BrandColorProvider mBrandColorProvider;

    public static GalleryAlbumsFragment newInstance() {
        return new GalleryAlbumsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        // Both casts are rethrown with the missing interface named; the first one that fails is
        // the one reported.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnGalleryAlbumPickedListener = (OnGalleryAlbumPickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnGalleryAlbumPickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_gallery_albums, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Both the placeholder and the refresh spinner take the brand color from the activity.
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        // The recycler shows mPlaceholder in place of the list while the adapter has no items.
        mRecycler.setEmptyView(mPlaceholder);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mImageDownloader is only injected in onActivityCreated; the adapter asks this provider
        // for it when it binds rows.
        mAdapter = new GalleryAlbumsAdapter(mAlbums, mOnGalleryAlbumPickedListener, this);
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // Must follow injection on the line before it, since requestAlbums uses mRequestManager.
        requestAlbums();
    }

    /**
     * Cancels any request in flight and sends a new one with a fresh subscriber, so results only
     * ever reach the newest subscriber.
     */
    private void requestAlbums() {
        Logger.v(TAG, "requestAlbums");
        // The isUnsubscribed check skips unsubscribing a subscriber that is already finished or
        // cancelled.
        if (mGetGalleryAlbumsSubscriber != null && !mGetGalleryAlbumsSubscriber.isUnsubscribed())
            mGetGalleryAlbumsSubscriber.unsubscribe();
        mGetGalleryAlbumsSubscriber = createGetGalleryAlbumsSubscriber();
        mRequestManager.getGalleryAlbums(mGetGalleryAlbumsSubscriber);
    }

    private ResponseSubscriber<List<GalleryAlbum>> createGetGalleryAlbumsSubscriber() {
        return new ResponseSubscriber<List<GalleryAlbum>>() {
            @Override
            public void onSuccess(List<GalleryAlbum> response) {
                Logger.v(TAG, "getGalleryAlbums, onSuccess");
                // Both outcomes stop the spinner and call showText on the placeholder.
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // A null response keeps the albums already shown; otherwise the list is replaced
                // in place, e.g. 3 old albums and 5 received leave exactly those 5.
                if (response != null) {
                    mAlbums.clear();
                    mAlbums.addAll(response);
                    // A full change notification, since every item may have changed.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getGalleryAlbums, onError");
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();
                // ErrorHelper receives both the resource id and the message to build the toast
                // from.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // NAVIGATION_TYPE selects the gallery's entry among the navigation items.
        String serverTitle = mNavigationItemsOrderManager.getNavigationItemTitle(NAVIGATION_TYPE);
        // An empty or missing server title falls back to the GALLERY string.
        getActivity().setTitle(Utils.isEmpty(serverTitle) ? getString(R.string.GALLERY) : serverTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Stops the spinner and clears its drawing cache and animation whenever the screen pauses.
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
        // Unsubscribing here keeps a late response from reaching the destroyed views.
        if (mGetGalleryAlbumsSubscriber != null && !mGetGalleryAlbumsSubscriber.isUnsubscribed())
            mGetGalleryAlbumsSubscriber.unsubscribe();
    }

    @Override
    public boolean isDrawerEnabled() {
        // The navigation drawer stays enabled on this screen.
        return true;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        // Null until onActivityCreated injects it, so the adapter can only use it after that.
        return mImageDownloader;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        // A pull restarts the load through the same path as the first request.
        requestAlbums();
    }

}
