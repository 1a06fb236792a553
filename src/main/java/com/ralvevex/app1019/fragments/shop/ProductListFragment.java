/*
 * Shows a searchable, pull-to-refresh list of shop products for either a shop category or a past
 * purchase, depending on which argument newInstance stored. The host activity supplies settings,
 * currency, brand colour, template, cart and click listeners through the casts in onAttach, and
 * dependency injection supplies the request, brand and image services in onActivityCreated. The
 * adapter is built over the shared mProducts list in onViewCreated. Fetched products are copied
 * into that same list and the adapter is notified. Typed search text filters the adapter, and
 * onDestroyView unsubscribes pending requests.
 */
package com.ralvevex.app1019.fragments.shop;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnOpenPhotoGalleryListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductAddedToCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.UpdateShopProductsListener;
import com.ralvevex.app1019.models.history.PurchaseModel;
import com.ralvevex.app1019.models.shop.ShopCategoryModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.templates.AbstractTemplate;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManager;
import com.ralvevex.app1019.models.tools.MyCartManagerProvider;
import com.ralvevex.app1019.recyclers.FilteredProductsListAdapter;
import com.ralvevex.app1019.recyclers.ProductsListAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.BrandPlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The fragment is its own refresh listener and search text watcher. It is also passed as `this` to
 * the adapters, where it serves as ImageDownloaderProvider and UpdateShopProductsListener.
 */
public class ProductListFragment extends Fragment implements OnDrawerOptionEnabled, UpdateShopProductsListener, ImageDownloaderProvider, TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys. Each newInstance overload stores exactly one of them.
     */
    private static final String CATEGORY_EXTRA = "CATEGORY_EXTRA";
    private static final String PURCHASE_EXTRA = "PURCHASE_EXTRA";

    public static final String TAG = ProductListFragment.class.getSimpleName();

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;

    @BindView(R.id.empty_placeholder)
    BrandPlaceholderView mPlaceholder;

    @BindView(R.id.edit_search)
    EditText mSearchEdit;

    @Inject
    AppBrandManager mAppBrandManager;

    @Inject
    RequestManager mRequestManager;

    @Inject
    ImageDownloader mImageDownloader;

    @Inject
    MyCartManager mMyCartManager;

    /**
     * Either the template's adapter or a ProductsListAdapter. Both are built over mProducts, so
     * updates mutate that list and then notify.
     */
    private FilteredProductsListAdapter mAdapter;
    /**
     * Lives as long as the fragment, not its view, so items survive a view rebuild. It is cleared
     * and refilled in place, never replaced, because the adapter keeps this same list object.
     */
    private List<ShopProductModel> mProducts = new ArrayList<>();

    private AppSettingsProvider mAppSettingsProvider;
    private CurrencyProvider mCurrencyProvider;
    private BrandColorProvider mBrandColorProvider;
    private OnOpenPhotoGalleryListener mOnOpenPhotoGalleryListener;
    private OnProductDescriptionClickListener mProductDescClickListener;
    private OnProductAddedToCartListener mOnProductAddedToCartListener;
    private TemplateProvider mTemplateProvider;
    /**
     * Kept in fields only so onDestroyView can cancel them.
     */
    private ResponseSubscriber<List<ShopProductModel>> mGetShopCategoryProductsSubscriber;
    private ResponseSubscriber<List<ShopProductModel>> mGetPurchaseProductsSubscriber;
    private MyCartManagerProvider mMyCartManagerProvider;

    /**
     * Read from the arguments in initRecycler. The non-null one selects the adapter, the request
     * and the title.
     */
    private ShopCategoryModel mCategory;
    private PurchaseModel mPurchase;

    /**
     * Stores the category in the arguments Bundle, so it is still there when the framework
     * recreates the fragment.
     */
    public static ProductListFragment newInstance(ShopCategoryModel category) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_EXTRA, category);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProductListFragment newInstance(PurchaseModel purchaseModel) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putSerializable(PURCHASE_EXTRA, purchaseModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every listed interface is required. The first one the activity lacks fails attachment with a
     * message that names it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        try {
            mAppSettingsProvider = (AppSettingsProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity " + activity + " must implement AppSettingsProvider");
        }
        try {
            mCurrencyProvider = (CurrencyProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity " + activity + " must implement CurrencyProvider");
        }
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnOpenPhotoGalleryListener = (OnOpenPhotoGalleryListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnOpenPhotoGalleryListener");
        }
        try {
            mProductDescClickListener = (OnProductDescriptionClickListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnProductDescriptionClickListener");
        }
        try {
            mOnProductAddedToCartListener = (OnProductAddedToCartListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnProductAddedToCartListener");
        }
        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement TemplateProvider");
        }
        try {
            mMyCartManagerProvider = (MyCartManagerProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement MyCartManagerProvider");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_product_list, container, false);
        // The fields must be bound before onViewCreated, which uses them straight away.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Creates mAdapter. It must run before any notifyAdapter or filterList call.
        initRecycler();
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
        // Each edit of the search box reaches afterTextChanged, which filters the list.
        mSearchEdit.addTextChangedListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);

        // When the fragment comes back from the back stack with products already loaded, the
        // rebuilt view simply shows them again without a network request.
        if (mProducts.isEmpty()) {
            requestProducts();
        } else {
            notifyAdapter();
        }
        initPlaceHolder();
    }

    private void initRecycler() {
        Logger.v(TAG, "initRecycler");
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(null);
        mRecycler.setEmptyView(mPlaceholder);

        Logger.v(TAG, "initRecycler ");
        Bundle args = getArguments();
        // getSerializable returns null for an absent key. For a fragment made by newInstance,
        // exactly one of these is non-null.
        mCategory = (ShopCategoryModel) args.getSerializable(CATEGORY_EXTRA);
        mPurchase = (PurchaseModel) args.getSerializable(PURCHASE_EXTRA);
        // Both attempts always run. The purchase one runs second, so if both values were set, its
        // adapter would replace the template's.
        attemptCategoryProductsRecyclerInit();
        attemptPurchaseProductsRecyclerInit();
        mRecycler.setAdapter(mAdapter);
    }

    private void attemptCategoryProductsRecyclerInit() {
        Logger.v(TAG, "attemptCategoryProductsRecyclerInit");
        if (mCategory != null) {
            // In category mode, the current template chooses the recycler's layout and supplies
            // the adapter.
            AbstractTemplate template = mTemplateProvider.provideTemplate();
            template.initProductListRecycler(mRecycler);
            mAdapter = template.getProductListAdapter(mProducts, mAppSettingsProvider, mBrandColorProvider, this, mOnProductAddedToCartListener, mOnOpenPhotoGalleryListener,
                                                      mProductDescClickListener, mCurrencyProvider, null, mMyCartManagerProvider);
        }
    }

    private void attemptPurchaseProductsRecyclerInit() {
        Logger.v(TAG, "attemptPurchaseProductsRecyclerInit");
        // In purchase mode, the list is a fixed vertical list with dividers, and prices are shown
        // with the purchase's own currency symbol.
        if (mPurchase != null) {
            mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecycler.setLayoutManager(layoutManager);
            mAdapter = new ProductsListAdapter(mProducts, mTemplateProvider.provideTemplate().addToCartTextId(), mAppSettingsProvider, mBrandColorProvider, this,
                                               null, mOnOpenPhotoGalleryListener, mProductDescClickListener, null, mPurchase.currency().symbol(), null, mMyCartManagerProvider);
        }
    }

    /**
     * Uses the brand logo file only when all three checks pass: the brand has an image name,
     * storage permission is granted, and the file exists. For example, with a stored name but
     * permission denied, the bundled logo drawable is shown instead.
     */
    private void initPlaceHolder() {
        Logger.v(TAG, "initPlaceHolder");
        mPlaceholder.setText(R.string.SHOP_COMING_SOON);
        final boolean imageNameExist = (!Utils.isEmpty(mAppBrandManager.restore().imageName()));
        final File file = new File(mAppBrandManager.restore().localImagePath(getContext()));
        if (imageNameExist && isStorageGranted() && file.exists()) {
            Logger.v(TAG, "initPlaceHolder, from local file");
            mPlaceholder.setLogoFile(file, mImageDownloader);
        } else {
            Logger.v(TAG, "initPlaceHolder, from drawable");
            mPlaceholder.setLogoDrawable(R.drawable.logo);
        }
    }

    /**
     * Compares the runtime permission state for external storage writes against
     * PERMISSION_GRANTED.
     */
    private boolean isStorageGranted() {
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Category is checked first. If neither value is set, no request is made.
     */
    private void requestProducts() {
        if (mCategory != null) {
            requestProductsListByCategory();
        } else if (mPurchase != null) {
            requestProductsListByPurchase();
        }
    }

    private void requestProductsListByCategory() {
        Logger.v(TAG, "requestProductsListByCategory");
        // A fresh subscriber is created for each request, including every pull-to-refresh.
        mGetShopCategoryProductsSubscriber = createGetShopCategoryProductsSubscriber();
        mRequestManager.getShopCategoryProducts(mCategory.id(), mGetShopCategoryProductsSubscriber);
    }

    private ResponseSubscriber<List<ShopProductModel>> createGetShopCategoryProductsSubscriber() {
        return new ResponseSubscriber<List<ShopProductModel>>() {
            @Override
            public void onSuccess(List<ShopProductModel> products) {
                // The count is computed null-safely and used only for the log line.
                int count = (products == null) ? 0 : products.size();
                Logger.v(TAG, "getShopCategoryProducts, onSuccess, count " + count);
                onProductsReceived(products);
            }

            @Override
            public void onError(RetrofitException error, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getShopCategoryProducts, onError");
                onErrorReceived(errorId, errorMsg);
            }
        };
    }

    private void requestProductsListByPurchase() {
        Logger.v(TAG, "requestProductsListByPurchase");
        mGetPurchaseProductsSubscriber = createGetPurchaseProductsSubscriber();
        mRequestManager.getPurchaseProducts(mPurchase.id(), mGetPurchaseProductsSubscriber);
    }

    private ResponseSubscriber<List<ShopProductModel>> createGetPurchaseProductsSubscriber() {
        return new ResponseSubscriber<List<ShopProductModel>>() {
            @Override
            public void onSuccess(List<ShopProductModel> products) {
                int count = (products == null) ? 0 : products.size();
                Logger.v(TAG, "getPurchaseProducts, onSuccess, count " + count);
                onProductsReceived(products);
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getPurchaseProducts, onError");
                onErrorReceived(errorId, errorMsg);
            }
        };
    }

    /**
     * Always stops the refresh spinner. A null or empty result leaves the earlier items untouched
     * and shows the brand placeholder. For example, a refresh that returns nothing after five
     * items were loaded still displays those five.
     */
    private void onProductsReceived(List<ShopProductModel> products) {
        mRefreshLayout.setRefreshing(false);
        if (products != null && !products.isEmpty()) {
            mProducts.clear();
            mProducts.addAll(products);
            notifyAdapter();
        } else {
            mPlaceholder.showBrand();
        }
    }

    /**
     * The brand placeholder appears only if nothing was ever loaded, so a failed refresh keeps the
     * current list. The error is reported as a toast either way.
     */
    private void onErrorReceived(Integer serverErrorId, String serverErrorMsg) {
        mRefreshLayout.setRefreshing(false);
        if (mProducts.isEmpty()) {
            mPlaceholder.showBrand();
        }
        ErrorHelper.showToast(getContext(), serverErrorId, serverErrorMsg);
        notifyAdapter();
    }

    /**
     * Triggers a full rebind of every visible row, with no per-item change ranges.
     */
    private void notifyAdapter() {
        Logger.v(TAG, "notifyAdapter");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // The title is the category name, or the purchase price formatted with the currency from
        // the host activity.
        if (mCategory != null)
            getActivity().setTitle(mCategory.name());
        if (mPurchase != null)
            getActivity().setTitle(PriceFormatter.format(mCurrencyProvider.provideCurrency(), mPurchase.price()));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Clears any refresh indicator and its animation before pausing. The keyboard is hidden in
        // case the search field opened it.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
        SoftKeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cancels whichever request is still running, so its callbacks do not update views that
        // are being destroyed.
        if (mGetShopCategoryProductsSubscriber != null && !mGetShopCategoryProductsSubscriber.isUnsubscribed()) {
            mGetShopCategoryProductsSubscriber.unsubscribe();
        }
        if (mGetPurchaseProductsSubscriber != null && !mGetPurchaseProductsSubscriber.isUnsubscribed()) {
            mGetPurchaseProductsSubscriber.unsubscribe();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        requestProducts();
    }

    @Override
    public void updateShopProducts() {
        Logger.v(TAG, "updateShopProducts");
        notifyAdapter();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to do
    }

    /**
     * The text is trimmed first, so " milk " filters as "milk" and whitespace-only input counts as
     * empty. An empty filter also turns on the placeholder's progress indicator.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String filterText = s.toString().trim();
        mPlaceholder.setProgressVisible(filterText.isEmpty());
        mAdapter.filterList(filterText);
    }

}
