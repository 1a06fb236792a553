/*
 * Shows the wished products passed in at creation, using the product-list recycler setup and
 * adapter that the activity's template supplies, and removes products when the parent fragment
 * asks. The collaborators come from two places: onAttach casts the activity to eight providers and
 * listeners, and onCreate casts the parent fragment to the image downloader provider and the
 * long-tap listener. onViewCreated hands all of them, with the lazily read product list, to the
 * template's adapter. deleteProductFromWishlist edits that same list and refreshes the adapter
 * only while a view exists, because onDestroyView clears mAdapter.
 */
package com.ralvevex.app1019.fragments.history;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnOpenPhotoGalleryListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductAddedToCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductLongTapListener;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.templates.AbstractTemplate;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManagerProvider;
import com.ralvevex.app1019.recyclers.FilteredProductsListAdapter;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wishes page of MyProfileFragment: the wished products in the template's product list. A long
 * tap goes to the parent fragment, which offers to delete the product and then calls
 * deleteProductFromWishlist back.
 */
public class MyWishListFragment extends Fragment {

    public static final String TAG = MyWishListFragment.class.getSimpleName();

    private static final String PRODUCTS_EXTRA = "PRODUCTS_EXTRA";

    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_text)
    TextView mEmptyView;

    /**
     * Set by products() and shared with the adapter, so removals made here are what the adapter
     * shows.
     */
    private List<ShopProductModel> mProducts;
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private FilteredProductsListAdapter mAdapter;

    private TemplateProvider mTemplateProvider;
    private AppSettingsProvider mAppSettingsProvider;
    private BrandColorProvider mBrandColorProvider;
    private OnProductAddedToCartListener mOnProductAddedToCartListener;
    private OnOpenPhotoGalleryListener mOnOpenPhotoGalleryListener;
    private OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private CurrencyProvider mCurrencyProvider;
    private MyCartManagerProvider mMyCartManagerProvider;

    private ImageDownloaderProvider mImageDownloaderProvider;
    private OnProductLongTapListener mOnProductLongTapListener;

    /**
     * The list may be null; it is then shown as empty.
     */
    public static MyWishListFragment newInstance(List<ShopProductModel> products) {
        MyWishListFragment fragment = new MyWishListFragment();
        Bundle args = new Bundle();
        // A list that is not Serializable fails this cast; a null list is stored as null and later
        // read as empty.
        args.putSerializable(PRODUCTS_EXTRA, (Serializable) products);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The casts run in order and the first failing one throws; the message does not name
            // which interface is missing.
            mTemplateProvider = (TemplateProvider) activity;
            mAppSettingsProvider = (AppSettingsProvider) activity;
            mBrandColorProvider = (BrandColorProvider) activity;
            mOnProductAddedToCartListener = (OnProductAddedToCartListener) activity;
            mOnOpenPhotoGalleryListener = (OnOpenPhotoGalleryListener) activity;
            mOnProductDescriptionClickListener = (OnProductDescriptionClickListener) activity;
            mCurrencyProvider = (CurrencyProvider) activity;
            mMyCartManagerProvider = (MyCartManagerProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement the product list providers and listeners");
        }
    }

    /**
     * Each cast has its own try block, so the message names the missing interface. A null parent,
     * for example when the page is not nested, passes both casts and leaves both fields null.
     */
    private void onParentAttachFragment(Fragment fragment) {
        Logger.v(TAG, "onParentAttachFragment");
        try {
            mImageDownloaderProvider = (ImageDownloaderProvider) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment + " must implement ImageDownloaderProvider");
        }
        try {
            mOnProductLongTapListener = (OnProductLongTapListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment + " must implement OnProductLongTapListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // onCreate runs after onAttach, so both sets of collaborators are in place before any view
        // is made.
        onParentAttachFragment(getParentFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.feed_history_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mEmptyView.setText(R.string.feed_no_wishes);
        AbstractTemplate template = mTemplateProvider.provideTemplate();
        // The template, not this fragment, sets up the recycler's layout, unlike the other history
        // pages, which use a plain vertical list.
        template.initProductListRecycler(mRecycler);
        mRecycler.setEmptyView(mEmptyView);
        // products() returns the same list object that deleteProductFromWishlist edits.
        mAdapter = template.getProductListAdapter(products(), mAppSettingsProvider, mBrandColorProvider,
                mImageDownloaderProvider, mOnProductAddedToCartListener, mOnOpenPhotoGalleryListener,
                mOnProductDescriptionClickListener, mCurrencyProvider, mOnProductLongTapListener,
                mMyCartManagerProvider);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cleared so that deleteProductFromWishlist skips notifying an adapter whose view is gone.
        mAdapter = null;
    }

    /**
     * Removes the product with that id. It may be called while this page has no view; the list
     * then leaves the product out once the view is made.
     */
    public void deleteProductFromWishlist(int productId) {
        Logger.v(TAG, "deleteProductFromWishlist, productId " + productId);
        Iterator<ShopProductModel> iterator = products().iterator();
        // Every product with a matching id is removed, not just the first, and iterator.remove
        // avoids a ConcurrentModificationException; for example, ids [4, 7, 4] with productId 4
        // leave [7].
        while (iterator.hasNext()) {
            if (iterator.next().id() == productId) {
                iterator.remove();
            }
        }
        if (mAdapter != null) {
            // The whole list is refreshed because the removals may span several positions.
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private List<ShopProductModel> products() {
        if (mProducts == null) {
            // Read from the arguments only once; the cached list keeps its removals when the view
            // is rebuilt.
            mProducts = (List<ShopProductModel>) getArguments().getSerializable(PRODUCTS_EXTRA);
            if (mProducts == null) {
                mProducts = new ArrayList<>();
            }
        }
        return mProducts;
    }
}
