/*
 * Loads shop categories from the server, either the root ones or the children of a parent
 * category, and lists them through the template's adapter, with pull-to-refresh and a brand
 * placeholder when the list is empty. Setup runs in lifecycle order: onAttach takes the activity's
 * providers, onCreate reads the parent, onViewCreated builds the adapter over mCategories, and
 * onActivityCreated injects the managers and only then requests data. Each request replaces the
 * previous subscriber, and its results refill mCategories in place before the adapter is notified.
 * onResume sets the screen title, and onDestroyView cancels any pending request.
 */
package com.ralvevex.app1019.fragments.shop;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnCategoryPickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.shop.ShopCategoryModel;
import com.ralvevex.app1019.models.templates.AbstractTemplate;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.BrandPlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shop categories: the root ones (drawer entry), or the sub-categories of the parent given to
 * newInstance. A picked category goes to the host, which opens either its sub-categories or its
 * products.
 */
public class ShopCategoriesFragment extends Fragment implements ImageDownloaderProvider, OnDrawerOptionEnabled,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = ShopCategoriesFragment.class.getSimpleName();

    private static final String PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA";
    /**
     * The shop's type in the navigation items, which gives the server's title of the root screen.
     */
    private static final int SHOP_NAVIGATION_TYPE = 1;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;

    @BindView(R.id.empty_placeholder)
    BrandPlaceholderView mPlaceholder;

    /**
     * The four injected fields are filled by inject in onActivityCreated and are null before it.
     */
    @Inject
    RequestManager mRequestManager;

    @Inject
    ImageDownloader mImageDownloader;

    @Inject
    AppBrandManager mAppBrandManager;

    @Inject
    NavigationItemsOrderManager mNavigationItemsOrderManager;

    private TemplateProvider mTemplateProvider;
    private BrandColorProvider mBrandColorProvider;
    private OnCategoryPickedListener mOnCategoryPickedListener;

    private RecyclerView.Adapter mAdapter;
    /**
     * The adapter keeps this same list, so a reload refills it in place.
     */
    private List<ShopCategoryModel> mCategories = new ArrayList<>();
    /**
     * Null for the root list; set once in onCreate from the arguments.
     */
    private ShopCategoryModel mParentCategory;
    /**
     * The request in flight, if any; it is unsubscribed before a new one is made and when the view
     * is destroyed.
     */
    private ResponseSubscriber<List<ShopCategoryModel>> mGetShopCategoriesSubscriber;

    /**
     * The root categories.
     */
    public static ShopCategoriesFragment newInstance() {
        ShopCategoriesFragment fragment = new ShopCategoriesFragment();
        // An empty argument bundle makes onCreate read a null parent, which selects the root
        // categories.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The sub-categories of parent.
     */
    public static ShopCategoriesFragment newInstance(ShopCategoryModel parent) {
        ShopCategoriesFragment fragment = new ShopCategoriesFragment();
        Bundle args = new Bundle();
        // The parent's id is sent as the request's parent id, and its name becomes the screen
        // title.
        args.putSerializable(PARENT_CATEGORY_EXTRA, parent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        // Each cast has its own try block, so the exception names the first interface the activity
        // lacks.
        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement TemplateProvider");
        }
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnCategoryPickedListener = (OnCategoryPickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnCategoryPickedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments are treated like a missing parent, which means the root list.
        mParentCategory = args == null ? null : (ShopCategoryModel) args.getSerializable(PARENT_CATEGORY_EXTRA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.shop_fragment_categories, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.setEmptyView(mPlaceholder);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        AbstractTemplate template = mTemplateProvider.provideTemplate();
        template.initShopCategoriesRecycler(mRecycler);
        // The fragment passes itself as the image downloader provider; getImageDownloader returns
        // null until onActivityCreated has injected it.
        mAdapter = template.getShopCategoriesAdapter(mCategories, this, mOnCategoryPickedListener);
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // Categories already loaded are redrawn without a new request when the view is recreated.
        if (mCategories.isEmpty()) {
            requestCategories();
        } else {
            mAdapter.notifyDataSetChanged();
        }
        initPlaceHolder();
    }

    private void initPlaceHolder() {
        Logger.v(TAG, "initPlaceHolder");
        mPlaceholder.setText(R.string.SHOP_COMING_SOON);
        // The brand logo comes from the local file only when an image name exists, storage
        // permission is granted and the file is on disk. Otherwise the bundled drawable is used.
        final boolean imageNameExist = (!Utils.isEmpty(mAppBrandManager.restore().imageName()));
        final File file = new File(mAppBrandManager.restore().localImagePath(getContext()));
        if (imageNameExist && isStorageGranted() && file.exists()) {
            mPlaceholder.setLogoFile(file, mImageDownloader);
        } else {
            mPlaceholder.setLogoDrawable(R.drawable.logo);
        }
    }

    private boolean isStorageGranted() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestCategories() {
        Logger.v(TAG, "requestCategories, parent " + mParentCategory);
        // Cancels a request still in flight, for example when a pull-to-refresh comes during the
        // first load, so that only the new subscriber receives an answer.
        if (mGetShopCategoriesSubscriber != null && !mGetShopCategoriesSubscriber.isUnsubscribed()) {
            mGetShopCategoriesSubscriber.unsubscribe();
        }
        // A fresh subscriber is needed for each request because the old one may already be
        // unsubscribed.
        mGetShopCategoriesSubscriber = createGetShopCategoriesSubscriber();
        // A null parent asks for the root categories.
        Integer parentId = mParentCategory == null ? null : mParentCategory.id();
        mRequestManager.getShopCategories(parentId, mGetShopCategoriesSubscriber);
    }

    private ResponseSubscriber<List<ShopCategoryModel>> createGetShopCategoriesSubscriber() {
        return new ResponseSubscriber<List<ShopCategoryModel>>() {
            @Override
            public void onSuccess(List<ShopCategoryModel> categories) {
                // A null answer counts as zero categories and takes the empty branch below.
                int count = (categories == null) ? 0 : categories.size();
                Logger.v(TAG, "getShopCategories, onSuccess, count " + count);
                mRefreshLayout.setRefreshing(false);
                // A non-empty answer replaces the whole list. An empty or null answer clears it
                // and switches the placeholder to the brand view, so a refresh that returns 0
                // categories removes the old rows.
                if (categories != null && !categories.isEmpty()) {
                    mCategories.clear();
                    mCategories.addAll(categories);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPlaceholder.showBrand();
                    mCategories.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RetrofitException error, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getShopCategories, onError");
                mRefreshLayout.setRefreshing(false);
                // On error the rows already loaded stay on screen; the brand placeholder appears
                // only when nothing has been loaded yet.
                if (mCategories.isEmpty()) {
                    mPlaceholder.showBrand();
                }
                // errorId and errorMsg are passed on as given, and ErrorHelper chooses the text to
                // show.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        if (mParentCategory != null) {
            // Sub-category screens are titled with their parent's name.
            getActivity().setTitle(mParentCategory.name());
        } else {
            // The server title wins unless it is empty; the local string is the fallback.
            String serverTitle = mNavigationItemsOrderManager.getNavigationItemTitle(SHOP_NAVIGATION_TYPE);
            getActivity().setTitle(Utils.isEmpty(serverTitle) ? getString(R.string.SHOP) : serverTitle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        if (mRefreshLayout != null) {
            // Stops any refresh indicator so that it is not still spinning when the fragment comes
            // back.
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cancels a pending request so that its callbacks do not reach this layout's views after
        // they are gone; mCategories keeps what was loaded, ready for the next view.
        if (mGetShopCategoriesSubscriber != null && !mGetShopCategoriesSubscriber.isUnsubscribed()) {
            mGetShopCategoriesSubscriber.unsubscribe();
        }
    }

    /**
     * The drawer is available on the root categories only.
     */
    @Override
    public boolean isDrawerEnabled() {
        return mParentCategory == null;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        // A refresh always asks the server again, unlike onActivityCreated, which reuses
        // categories already loaded.
        requestCategories();
    }
}
