/*
 * Shows one shop product: a photo pager, title, description, price, size list, sub-products,
 * wish-list toggle, share and chat, and one action button. The mode comes from the arguments:
 * ADD_TO_CART_TYPE refreshes the product from the server and offers add-to-cart,
 * REMOVE_FROM_CART_TYPE shows the cart selection with a remove button, and PURCHASED_PRODUCT_TYPE
 * shows what was bought, read-only. The calls must come in lifecycle order: onAttach casts the
 * activity to the provider and listener interfaces, onCreate reads the arguments, onCreateView
 * binds views, and onActivityCreated injects dependencies and builds the UI. When only an id was
 * passed, mProductModel stays null and mIsProductAvailable false until the product-info response
 * arrives. At that point onSuccess runs the same initialisation the model path ran earlier. Click
 * handlers, the transition callbacks and the network callbacks all read and change the shared
 * mProductModel.
 */
package com.ralvevex.app1019.fragments.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.FullscreenImageGalleryActivity;
import com.ralvevex.app1019.adapters.ProductDetailsPhotosAdapter;
import com.ralvevex.app1019.adapters.SubProductCategoryAdapter;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnOpenChatAdminListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductAddedToCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductRemovedFromCartListener;
import com.ralvevex.app1019.models.Priceable;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.models.settings.Currency;
import com.ralvevex.app1019.models.shop.Discountable;
import com.ralvevex.app1019.models.shop.ProductIdModel;
import com.ralvevex.app1019.models.shop.ShopDimensionModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.shop.ShopSubProductModel;
import com.ralvevex.app1019.models.shop.ShopSubProductsCategory;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManager;
import com.ralvevex.app1019.models.tools.ShareMessageBuilder;
import com.ralvevex.app1019.recyclers.ProductDimensionsAdapter;
import com.ralvevex.app1019.recyclers.SubProductsAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.ColorFilterHelper;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.FragmentTransitionHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.MultiplyClickPreventor;
import com.ralvevex.app1019.utils.PriceFormatter;
import com.ralvevex.app1019.utils.ShareHelper;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.CircleIndicator;
import com.ralvevex.app1019.views.ScrollPreventingOffsetListener;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Implements the photo-click callback for the photos adapter, the drawer switch, the
 * image-downloader source and the transition callbacks driven by mTransitionHelper.
 */
public class ProductDetailsFragment extends Fragment implements ProductDetailsPhotosAdapter.OnProductPhotoClickedListener,
        OnDrawerOptionEnabled, ImageDownloaderProvider, FragmentTransitionHelper.TransitionListener {

    public static final String TAG = ProductDetailsFragment.class.getSimpleName();

    /**
     * Sent with the gallery launch in onPhotoClicked. onActivityResult only reacts to results
     * carrying this code.
     */
    private static final int FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1;
    private static final String PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA";
    private static final String PRODUCT_MODEL_EXTRA = "PRODUCT_MODEL_EXTRA";
    private static final String TYPE_EXTRA = "TYPE_EXTRA";

    /**
     * The three mode values are stored under TYPE_EXTRA and chosen between in onActivityCreated.
     * Any other value makes onActivityCreated throw IllegalStateException.
     */
    public static final int ADD_TO_CART_TYPE = 0;
    public static final int REMOVE_FROM_CART_TYPE = 1;
    public static final int PURCHASED_PRODUCT_TYPE = 2;
    /**
     * Sentinel for "no id argument". This is what getInt returns when the fragment was built from
     * a model.
     */
    private static final int NO_PRODUCT_ID = -1;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_toolbar_content)
    LinearLayout mCollapsingToolbarContent;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.product_photo)
    ImageView mProductPhoto;
    @BindView(R.id.product_photo_background)
    View mProductPhotoBackground;
    @BindView(R.id.indicators_container)
    FrameLayout mIndicatorsContainer;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;
    @BindView(R.id.out_of_stock_holder)
    ImageView mOutOfStockHolder;
    @BindView(R.id.product_title)
    TextView mProductTitleView;
    @BindView(R.id.discount)
    TextView mDiscountView;
    @BindView(R.id.old_price)
    TextView mOldPriceView;
    @BindView(R.id.product_price)
    TextView mProductPriceView;
    @BindView(R.id.wish_list_button)
    TextView mWishListButton;
    @BindView(R.id.chat_button)
    ImageView mChatButton;
    @BindView(R.id.share_button)
    View mShareButton;
    @BindView(R.id.product_description)
    TextView mProductDescriptionView;
    @BindView(R.id.action_button_holder)
    FrameLayout mActionButtonHolder;
    @BindView(R.id.sizes_title)
    TextView mSizesTitle;
    @BindView(R.id.picked_dimension)
    LinearLayout mPickedDimension;
    @BindView(R.id.picked_dimension_title)
    TextView mPickedDimensionTitle;
    @BindView(R.id.picked_dimension_price)
    TextView mPickedDimensionPrice;
    @BindView(R.id.dimensions_recycler)
    RecyclerView mDimensionsRecycler;
    @BindView(R.id.sub_products_title)
    TextView mSubProductsTitle;
    @BindView(R.id.sub_products_recycler)
    RecyclerView mSubProductsRecycler;
    @BindView(R.id.categories)
    TabLayout mCategories;
    @BindView(R.id.toolbar)
    Toolbar mDummyToolbar;
    @BindView(R.id.subproducts_container)
    ViewPager mSubProductsPager;

    /**
     * These are null until onActivityCreated runs the injector. Code reached earlier in the
     * lifecycle must not touch them.
     */
    @Inject
    AppBrandManager mAppBrandManager;
    @Inject
    ImageDownloader mImageDownloader;
    @Inject
    MyCartManager mMyCartManager;
    @Inject
    RequestManager mRequestManager;

    /**
     * Created in the constructor with this fragment as its transition listener. It is told about
     * onCreate and onActivityCreated, and calls back onTransitionStart and onTransitionEnd.
     */
    private FragmentTransitionHelper mTransitionHelper;
    private SubProductCategoryAdapter mSubProductCategoriesAdapter;
    private AppSettingsProvider mAppSettingsProvider;
    private BrandColorProvider mBrandColorProvider;
    private CurrencyProvider mCurrencyProvider;
    /**
     * Starts as the argument copy or null. Each successful product-info response replaces it, and
     * the wish and cart code changes its flags in place.
     */
    private ShopProductModel mProductModel;
    private OnProductAddedToCartListener mOnProductAddedToCartListener;
    private OnProductRemovedFromCartListener mOnProductRemovedFromCartListener;
    private OnOpenChatAdminListener mOnOpenChatAdminListener;
    private ProductDetailsPhotosAdapter mProductPhotosAdapter;
    private TemplateProvider mTemplateProvider;
    private ShareHelper mShareHelper;
    /**
     * True when app settings hide prices. It is set in initProductInfo, which runs before
     * initPrice and initAddToCartButton read it.
     */
    private boolean mIsCatalogue;
    /**
     * False when the fragment has only an id. It turns true once in onSuccess, which also reveals
     * the share button.
     */
    private boolean mIsProductAvailable;
    private int mProductId = NO_PRODUCT_ID;
    /**
     * Read from the arguments only while still -1, so a recreated view keeps the mode this
     * instance already holds.
     */
    private int mType = -1;
    private ProductDimensionsAdapter mDimensionsAdapter;
    /**
     * Set only when a flat sub-product list is shown. The add-to-cart click uses it to decide
     * whether to refresh that list.
     */
    private RecyclerView.Adapter mSubProductsAdapter;
    private ResponseSubscriber<ShopProductModel> mGetProductInfoSubscriber;
    private ResponseSubscriber<ResponseBody> mAddProductToWishListSubscriber;
    private ResponseSubscriber<ResponseBody> mDeleteProductFromWishListSubscriber;

    /**
     * Registers this fragment with the helper before any lifecycle callback, so the transition
     * callbacks can reach it.
     */
    public ProductDetailsFragment() {
        mTransitionHelper = new FragmentTransitionHelper(this);
        mTransitionHelper.setOnTransitionEndListener(this);
    }

    /**
     * Id-only factory. The mode is always add-to-cart and no model is stored, so the content
     * appears only after the server responds.
     */
    public static ProductDetailsFragment newInstance(int productId) {
        ProductDetailsFragment fragment = new ProductDetailsFragment();

        Bundle args = new Bundle();
        args.putInt(PRODUCT_ID_EXTRA, productId);
        args.putInt(TYPE_EXTRA, ProductDetailsFragment.ADD_TO_CART_TYPE);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Model factory. The model travels as a Serializable in the arguments, so the fragment works
     * on a deserialized copy, not the caller's object.
     */
    public static ProductDetailsFragment newInstance(ShopProductModel productModel, int type) {
        ProductDetailsFragment fragment = new ProductDetailsFragment();

        Bundle args = new Bundle();
        args.putSerializable(PRODUCT_MODEL_EXTRA, productModel);
        args.putInt(TYPE_EXTRA, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast turns a wrong host into a ClassCastException that names the missing interface.
        // The host activity must implement all seven interfaces.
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
            mOnProductAddedToCartListener = (OnProductAddedToCartListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnProductAddedToCartListener");
        }
        try {
            mOnProductRemovedFromCartListener = (OnProductRemovedFromCartListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnProductRemovedFromCartListener");
        }
        try {
            mOnOpenChatAdminListener = (OnOpenChatAdminListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnOpenChatAdminListener");
        }
        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement TemplateProvider");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Reads the argument model only when this instance holds none, so a model already set on
        // the instance is not overwritten by the argument copy.
        if (mProductModel == null) {
            mProductModel = (ShopProductModel) args.getSerializable(PRODUCT_MODEL_EXTRA);
        }
        // Yields NO_PRODUCT_ID for fragments made with the model factory; requestProductInfo then
        // uses the model's own id.
        mProductId = args.getInt(PRODUCT_ID_EXTRA, NO_PRODUCT_ID);

        mTransitionHelper.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        // Inflates without attaching; the fragment manager adds the returned root to the container
        // itself.
        View root = inflater.inflate(R.layout.fragment_product_details, container, false);
        // Fills the @BindView fields and wires the @OnClick methods through the view binder shown
        // above.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Posting delays the slide-in until the view is attached. The isAdded check skips it if
        // the fragment left in the meantime, when getContext may be null.
        mSubProductsPager.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
                mSubProductsPager.startAnimation(animation);
            }
        });

        if (mType == -1)
            mType = getArguments().getInt(TYPE_EXTRA);

        // Tints the chat icon's drawable grey.
        ColorFilterHelper.colorifyDrawable(mChatButton.getDrawable(), Color.parseColor("#999999"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);

        // Availability depends only on whether a model came in the arguments. Without one, the
        // share button hides until onSuccess shows it.
        mIsProductAvailable = mProductModel != null;
        if (!mIsProductAvailable) {
            mShareButton.setVisibility(View.GONE);
        }

        // Returns at once when no model is available yet. It is called again from onSuccess.
        initProductInfo();
        mTransitionHelper.onViewCreated();

        switch (mType) {
            case ADD_TO_CART_TYPE:
                initAddToCartUi();
                // The add-to-cart mode always fetches the product, even when a model was passed.
                // The response then replaces that model and adds the wish-list and sub-product UI.
                requestProductInfo();
                break;
            case REMOVE_FROM_CART_TYPE:
                // Remove mode works only from the passed model and makes no request. As a result
                // the wish-list button stays hidden, since only onProductInfoReceived shows it.
                initOutOfStock();
                initPickedDimension();
                initPickedSubProducts();
                hideSubProductCategoriesPager();
                initRemoveFromCartButton();
                break;
            case PURCHASED_PRODUCT_TYPE:
                // Purchased mode shows the bought size and sub-products read-only and adds no
                // action button.
                initPurchasedDimension();
                initPurchasedSubProducts();
                hideSubProductCategoriesPager();
                break;
            default:
                throw new IllegalStateException("mType " + mType + " is wrong");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        if (mShareHelper != null) {
            // Cancels any running share task when the screen pauses.
            mShareHelper.attemptCancelTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");

        // Stops pending requests so their callbacks cannot touch views that no longer exist.
        if (null != mGetProductInfoSubscriber && !mGetProductInfoSubscriber.isUnsubscribed())
            mGetProductInfoSubscriber.unsubscribe();
        if (null != mAddProductToWishListSubscriber && !mAddProductToWishListSubscriber.isUnsubscribed())
            mAddProductToWishListSubscriber.unsubscribe();
        if (null != mDeleteProductFromWishListSubscriber && !mDeleteProductFromWishListSubscriber.isUnsubscribed())
            mDeleteProductFromWishListSubscriber.unsubscribe();
        // Nulling the photos adapter lets initProductPhotosViewPager build a new one for the next
        // view. Until then it makes onTransitionEnd return early.
        mProductPhotosAdapter = null;
    }

    private void initProductInfo() {
        Logger.v(TAG, "initProductInfo " + mProductModel + ", mIsProductAvailable " + mIsProductAvailable);
        if (!mIsProductAvailable) return;

        mProductTitleView.setText(mProductModel.name());
        mProductDescriptionView.setText(mProductModel.description());

        // With no gallery files, the single product photo stays visible as the only image.
        if (mProductModel.files().isEmpty()) {
            mProductPhoto.setVisibility(View.VISIBLE);
        }
        initProductPhotosViewPager();

        // CENTER keeps the default placeholder at its own size. CENTER_CROP fills the frame when a
        // real picture URL exists.
        mProductPhoto.setScaleType(Utils.isEmpty(mProductModel.productPicture()) ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_CROP);
        getImageDownloader().downloadArtyGeekImage(mProductModel.productPicture(), R.drawable.product_default, mProductPhoto);

        // Must be set before initPrice below and before initAddToCartUi, which callers invoke
        // after this method.
        mIsCatalogue = mAppSettingsProvider.provideAppSettings().isPricesHidden();
        getActivity().setTitle(mProductModel.name());
        initPrice();
    }

    private void initAddToCartUi() {
        Logger.v(TAG, "initAddToCartUi " + mIsProductAvailable);
        if (!mIsProductAvailable) return;

        initOutOfStock();
        initDimensions();
        initAddToCartButton();
    }

    private void initPrice() {
        // The price shown depends on the mode. Purchased shows the paid amount. Otherwise, with
        // prices visible and no size list, it shows the discounted price, plus the struck-out old
        // price and a percent badge such as "15%" when a discount applies. In every other case the
        // price is hidden, leaving prices to the size list or hiding them in catalogue mode.
        if (mType == PURCHASED_PRODUCT_TYPE) {
            mProductPriceView.setText(formatPurchasePrice());
        } else if (!mIsCatalogue && !dimensionsExists()) {
            mProductPriceView.setText(PriceFormatter.format(mCurrencyProvider.provideCurrency(), (Discountable) mProductModel));
            if (mProductModel.isDiscount()) {
                mOldPriceView.setVisibility(View.VISIBLE);
                // ORs in the strike-through flag so the view's other paint flags survive.
                mOldPriceView.setPaintFlags(mOldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mOldPriceView.setText(PriceFormatter.format(mCurrencyProvider.provideCurrency(), (Priceable) mProductModel));
                mDiscountView.setVisibility(View.VISIBLE);
                mDiscountView.setText(mProductModel.discount() + "%");
            }
        } else {
            mProductPriceView.setVisibility(View.GONE);
        }
    }

    private String formatPurchasePrice() {
        // Joins the stored currency symbol and paid price as they are, without going through
        // PriceFormatter.
        return mProductModel.purchasedCurrencySymbol() + mProductModel.purchasedPrice();
    }

    private boolean isOutOfStock() {
        // Out of stock when either the cart manager refuses another unit or the model itself is
        // flagged.
        return !mMyCartManager.canProductBeAdded(mProductModel) || mProductModel.isOutOfStock();
    }

    private void initOutOfStock() {
        mOutOfStockHolder.setVisibility(isOutOfStock() ? View.VISIBLE : View.GONE);
    }

    private void initAddToCartButton() {
        // In catalogue mode, or when the product cannot be added, the holder is hidden instead of
        // left empty.
        if (mIsCatalogue || isOutOfStock()) {
            mActionButtonHolder.setVisibility(View.GONE);
        } else {
            // The current template builds the button. The click handling stays here so the
            // template only decides the look.
            View button = mTemplateProvider.provideTemplate().createAddToCartButton(getContext(), mActionButtonHolder, mBrandColorProvider);
            button.setOnClickListener(mOnAddToCartListener);
            mActionButtonHolder.addView(button);
        }
    }

    private void initRemoveFromCartButton() {
        View button = mTemplateProvider.provideTemplate().createRemoveFromCartButton(getContext(), mActionButtonHolder);
        button.setOnClickListener(mOnRemoveFromCartListener);
        mActionButtonHolder.addView(button);
    }

    /**
     * Copies the UI selections into the model before handing it to the activity. The activity then
     * receives the chosen size and sub-product picks on the model itself.
     */
    private View.OnClickListener mOnAddToCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.v(TAG, "mOnAddToCartListener onClick");
            // Reads the choice from the adapter that initDimensions builds when sizes exist.
            if (dimensionsExists()) {
                mProductModel.setPickedDimension(mDimensionsAdapter.pickedDimension());
            }
            if (mSubProductsAdapter != null) {
                // Lets the model collect its picked sub-products, then redraws whichever
                // sub-product view is in use.
                mProductModel.fillPickedSubProducts();
                mSubProductsAdapter.notifyDataSetChanged();
            }
            if (mSubProductCategoriesAdapter != null) {
                mProductModel.fillPickedSubProducts();
                mSubProductCategoriesAdapter.notifyDataSetChanged();
            }
            mOnProductAddedToCartListener.onProductAddedToCart(mProductModel);
        }
    };

    private View.OnClickListener mOnRemoveFromCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.v(TAG, "mOnRemoveFromCartListener onClick");
            mOnProductRemovedFromCartListener.onProductRemovedFromCart(mProductModel);

            // Closes this screen right after the removal is reported.
            getFragmentManager().popBackStack();
        }
    };

    private void requestProductInfo() {
        Logger.v(TAG, "requestProductInfo");
        mGetProductInfoSubscriber = createGetProductInfoSubscriber();
        // Uses the model's id when a model exists, otherwise the id argument.
        int productId = mIsProductAvailable ? mProductModel.id() : mProductId;
        mRequestManager.getProductInfo(productId, mGetProductInfoSubscriber);
    }

    private ResponseSubscriber<ShopProductModel> createGetProductInfoSubscriber() {
        return new ResponseSubscriber<ShopProductModel>() {
            @Override
            public void onSuccess(ShopProductModel response) {
                Logger.v(TAG, "getProductInfo, onSuccess");
                // Every success replaces the model and refreshes the wish state and sub-products.
                // The block below runs only once, for the id-only path.
                mProductModel = response;
                onProductInfoReceived();

                if (!mIsProductAvailable) {
                    mIsProductAvailable = true;
                    mShareButton.setVisibility(View.VISIBLE);
                    initProductInfo();
                    initAddToCartUi();
                    // Called directly because the transition may have ended while the model was
                    // still null. onTransitionEnd returned early then, so the photo placeholders
                    // and indicator were never handled.
                    onTransitionEnd();
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getProductInfo, onError");
                // Only a toast is shown. The screen keeps whatever it already displays, and for
                // id-only entry that means an empty page.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    private boolean dimensionsExists() {
        // Treats an out-of-stock product as having no sizes. For example, a product with three
        // sizes but no stock shows no size list, and initPrice then shows its base price.
        return mProductModel.dimensions() != null
                && !mProductModel.dimensions().isEmpty()
                && !isOutOfStock();
    }

    private boolean subProductsExists() {
        return mProductModel.subProducts() != null
                && !mProductModel.subProducts().isEmpty();
    }

    private boolean subProductCategoriesExists() {
        return mProductModel.subProductCategories() != null
                && !mProductModel.subProductCategories().isEmpty();
    }

    private void initPurchasedDimension() {
        Logger.v(TAG, "initPurchasedDimension");
        String dimensionName = mProductModel.purchasedDimensionName();
        // A purchase keeps only the size name. The price line stays empty because the total is
        // already in the main price.
        if (!Utils.isEmpty(dimensionName)) {
            mSizesTitle.setVisibility(View.VISIBLE);
            mPickedDimension.setVisibility(View.VISIBLE);
            mPickedDimensionTitle.setText(dimensionName);
        }
    }

    private void initPickedDimension() {
        Logger.v(TAG, "initPickedDimension");
        ShopDimensionModel pickedDimension = mProductModel.pickedDimension();
        if (pickedDimension != null) {
            mSizesTitle.setVisibility(View.VISIBLE);
            mPickedDimension.setVisibility(View.VISIBLE);

            mPickedDimensionTitle.setText(pickedDimension.name());
            Currency currency = mCurrencyProvider.provideCurrency();
            // Totals the picked size's price in the active currency's id before formatting.
            double totalPrice = mProductModel.totalDimensionPrice(currency.id());
            mPickedDimensionPrice.setText(PriceFormatter.format(mCurrencyProvider.provideCurrency(), totalPrice));
        }
    }

    private void initDimensions() {
        Logger.v(TAG, "initDimensions");
        if (dimensionsExists()) {
            mSizesTitle.setVisibility(View.VISIBLE);
            mDimensionsRecycler.setVisibility(View.VISIBLE);
            mDimensionsRecycler.setHasFixedSize(true);
            mDimensionsRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            mDimensionsRecycler.setLayoutManager(layoutManager);

            // Also passes the index of the lowest-priced size for the current currency, which the
            // adapter receives at construction.
            mDimensionsAdapter = new ProductDimensionsAdapter(mProductModel.dimensions(), mCurrencyProvider,
                    mAppSettingsProvider, mBrandColorProvider, mProductModel.lowestDimensionPriceIndex(mCurrencyProvider.provideCurrency().id()));
            mDimensionsRecycler.setAdapter(mDimensionsAdapter);
        }
    }

    private void onProductInfoReceived() {
        Logger.v(TAG, "onProductInfoReceived");
        // Only reached from a server response, so the wish-list button appears only in add-to-cart
        // mode.
        mWishListButton.setVisibility(View.VISIBLE);
        setWishButton(mProductModel.isWished());

        // Categories take precedence. The flat sub-product list appears only when the product has
        // no categories.
        if (subProductCategoriesExists()) {
            ProductDetailsFragment.customizeTabLayout(mCategories, mBrandColorProvider.provideBrandColor());
            // Quantities can be edited only while the product can still be added to the cart.
            initSubProductCategoriesAdapter(mProductModel.subProductCategories(), !isOutOfStock());
        } else {
            hideSubProductCategoriesPager();

            if (subProductsExists()) {
                initSubProductsAdapter(mProductModel.subProducts(), !isOutOfStock(), false);
            }
        }
        initProductPhotosViewPager();
    }

    private void initPurchasedSubProducts() {
        Logger.v(TAG, "initPurchasedSubProducts");
        List<ShopSubProductModel> purchasedSubProducts = mProductModel.subProducts();
        if (purchasedSubProducts != null && !purchasedSubProducts.isEmpty()) {
            // Read-only list flagged as a purchase, so the adapter can show it in purchase form.
            initSubProductsAdapter(purchasedSubProducts, false, true);
        }
    }

    private void initPickedSubProducts() {
        Logger.v(TAG, "initPickedSubProducts");
        List<ShopSubProductModel> pickedSubProducts = mProductModel.pickedSubProducts();
        if (pickedSubProducts != null && !pickedSubProducts.isEmpty()) {
            // Read-only list of what was picked for the cart entry.
            initSubProductsAdapter(pickedSubProducts, false, false);
        }
    }

    /**
     * Sets up the vertical sub-product list and stores its adapter in mSubProductsAdapter, which
     * the add-to-cart click later redraws.
     */
    private void initSubProductsAdapter(List<ShopSubProductModel> subProducts, boolean canEditQuantities, boolean isPurchase) {
        mSubProductsTitle.setVisibility(View.VISIBLE);
        mSubProductsRecycler.setVisibility(View.VISIBLE);
        mSubProductsRecycler.setHasFixedSize(true);
        mSubProductsRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mSubProductsRecycler.setLayoutManager(layoutManager);

        mSubProductsAdapter = new SubProductsAdapter(subProducts, mAppSettingsProvider, mBrandColorProvider, mImageDownloader,
                canEditQuantities, mCurrencyProvider, isPurchase);
        mSubProductsRecycler.setAdapter(mSubProductsAdapter);
    }

    private void initSubProductCategoriesAdapter(List<ShopSubProductsCategory> subProductCategories, boolean canEditQuantities) {
        mSubProductCategoriesAdapter = new SubProductCategoryAdapter(mAppSettingsProvider, mBrandColorProvider,
                mImageDownloader, canEditQuantities, mCurrencyProvider, getChildFragmentManager());

        // Loads the categories, shows the first page and links the tab strip to the pager so each
        // category gets a tab.
        mSubProductCategoriesAdapter.setSubProductCategories(subProductCategories);
        mSubProductsPager.setAdapter(mSubProductCategoriesAdapter);
        mSubProductsPager.setCurrentItem(0);
        mCategories.setupWithViewPager(mSubProductsPager);
    }

    @Override
    public void onTransitionStart() {
        Logger.v(TAG, "onTransitionStart");
        // Shows the placeholder photo and background while the enter transition runs.
        mProductPhotoBackground.setVisibility(View.VISIBLE);
        mProductPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTransitionEnd() {
        Logger.v(TAG, "onTransitionEnd");
        // Needs both the model and the photos adapter. Without them it does nothing, which is why
        // onSuccess calls it again for the id-only path.
        if (mProductModel == null || mProductPhotosAdapter == null) return;

        // The static photo hides only when a picture URL exists, and the background only when
        // gallery files exist. Otherwise each stays visible as the fallback image.
        if (!Utils.isEmpty(mProductModel.productPicture())) {
            mProductPhoto.setVisibility(View.GONE);
        }
        if (!mProductModel.files().isEmpty()) {
            mProductPhotoBackground.setVisibility(View.GONE);
        }

        slideInIndicator();
        mProductPhotosAdapter.showPlayButtonAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.v(TAG, "onRequestPermissionsResult, requestCode[" + requestCode + "]");
        if (mShareHelper != null) {
            mShareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Each ShareHelper gets one permission result and is then dropped.
            mShareHelper = null;
        }
    }

    private void hideSubProductCategoriesPager() {
        // With no category pager, this stops the app bar from scrolling. It also removes the
        // collapsing content's bottom margin and hides the tabs, toolbar and pager.
        mAppBarLayout.addOnOffsetChangedListener(new ScrollPreventingOffsetListener());
        ((CollapsingToolbarLayout.LayoutParams) mCollapsingToolbarContent.getLayoutParams()).bottomMargin = 0;
        mCollapsingToolbarContent.requestLayout();
        mCategories.setVisibility(View.GONE);
        mDummyToolbar.setVisibility(View.GONE);
        mSubProductsPager.setVisibility(View.GONE);
    }

    private static void customizeTabLayout(TabLayout tabLayout, int color) {
        tabLayout.setSelectedTabIndicatorColor(color);
        // Sets the unselected and selected tab text colours.
        tabLayout.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#6B6B6B"));
    }

    /**
     * Runs once per view. It is reached from both initProductInfo and onProductInfoReceived,
     * and only the first call for a view builds the adapter. Dots appear only for two or more files, since
     * one photo needs no pager indicator.
     */
    private void initProductPhotosViewPager() {
        Logger.v(TAG, "initProductPhotosViewPager");
        if (mProductPhotosAdapter == null) {
            List<ArtygeekFile> files = mProductModel.files();
            mProductPhotosAdapter = new ProductDetailsPhotosAdapter(files, this, this);
            mViewPager.setCurrentItem(0);
            mViewPager.setAdapter(mProductPhotosAdapter);
            if (files != null && files.size() > 1) {
                GradientDrawable selectedIndicatorDrawable =
                        (GradientDrawable) getResources().getDrawable(R.drawable.indicator_white_radius);
                // Colours the selected dot with the brand colour before the indicator is attached
                // to the photo pager.
                selectedIndicatorDrawable.setColor(mBrandColorProvider.provideBrandColor());
                mIndicator.setSelectedIndicatorDrawable(selectedIndicatorDrawable);
                mIndicator.setViewPager(mViewPager);
            }
        }
    }

    private void slideInIndicator() {
        // Posted so the container has been laid out and getHeight returns its real height.
        mIndicatorsContainer.post(new Runnable() {
            @Override
            public void run() {
                // start below the visible area, then slide up into place
                mIndicatorsContainer.setTranslationY(mIndicatorsContainer.getHeight() + 100);
                mIndicatorsContainer.setVisibility(View.VISIBLE);
                // Animates back to translation 0 over 300 ms.
                mIndicatorsContainer.animate().translationY(0)
                        .setDuration(300);
            }
        });
    }

    @Override
    public boolean isDrawerEnabled() {
        // This screen always reports the navigation drawer as disabled.
        return false;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @OnClick(R.id.chat_button)
    public void onChatClicked() {
        mOnOpenChatAdminListener.onOpenChatAdmin();
    }

    @OnClick(R.id.share_button)
    public void onShareClicked() {
        Logger.v(TAG, "onShareClicked");
        MultiplyClickPreventor.prevent(mShareButton);
        String formattedPrice;
        // Picks the price to share: the price paid, then the picked dimension, then
        // the base price.
        if (mType == ProductDetailsFragment.PURCHASED_PRODUCT_TYPE) {
            formattedPrice = formatPurchasePrice();
        } else if (dimensionsExists() && (mDimensionsAdapter != null || mProductModel.pickedDimension() != null)) {
            formattedPrice = PriceFormatter.format(mCurrencyProvider.provideCurrency(),
                    mDimensionsAdapter != null ? mDimensionsAdapter.pickedDimension() : mProductModel.pickedDimension());
        } else {
            formattedPrice = PriceFormatter.format(mCurrencyProvider.provideCurrency(),
                    (Discountable) mProductModel);
        }
        String shareMessage = ShareMessageBuilder.createShareProductMessage(getContext(), mProductModel, formattedPrice);
        // Kept in a field so that onPause can cancel the share task and a later permission result
        // can be passed on to it.
        mShareHelper = new ShareHelper(this, shareMessage, mProductModel.productPicture(), null, null, mAppBrandManager);
        mShareHelper.share();
    }

    @OnClick(R.id.wish_list_button)
    public void onWishListClicked() {
        Logger.v(TAG, "onWishListClicked");
        // Chooses add or delete from the model's current flag, which the optimistic toggle keeps
        // in step with the button.
        boolean isWished = mProductModel.isWished();
        if (isWished) {
            requestDeleteFromWishList();
        } else {
            requestAddToWishList();
        }
    }

    private void requestAddToWishList() {
        Logger.v(TAG, "requestAddToWishList");
        // Flips the model flag and button before the request. onError flips them back, and
        // onSuccess leaves them as they are.
        toggleWishListButton();

        // The add call sends the id in a body model, while the delete call passes the bare id.
        ProductIdModel model = new ProductIdModel(mProductModel.id());

        mAddProductToWishListSubscriber = createAddProductToWishListSubscriber();
        mRequestManager.addProductToWishlist(model, mAddProductToWishListSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createAddProductToWishListSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "toggleProductInWithList, onSuccess");
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "toggleProductInWishList, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
                // Undoes the optimistic toggle so the button again shows the server's state.
                toggleWishListButton();
            }
        };
    }

    private void requestDeleteFromWishList() {
        Logger.v(TAG, "requestDeleteFromWishList");
        // Same optimistic flip as for adding; the matching onError reverts it.
        toggleWishListButton();

        mDeleteProductFromWishListSubscriber = createDeleteProductFromWishListSubscriber();
        mRequestManager.deleteProductFromWishlist(mProductModel.id(), mDeleteProductFromWishListSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createDeleteProductFromWishListSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "requestDeleteFromWishList, onSuccess");
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "requestDeleteFromWishList, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
                toggleWishListButton();
            }
        };
    }

    private void toggleWishListButton() {
        Logger.v(TAG, "toggleWishListButton");
        // Flips the model flag and redraws the button from it, so the two always change together.
        mProductModel.setIsWished(!mProductModel.isWished());
        setWishButton(mProductModel.isWished());
    }

    private void setWishButton(boolean isWished) {
        if (isWished) {
            mWishListButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wishlist_pressed, 0, 0, 0);
            mWishListButton.setText(R.string.REMOVE_FROM_WISH_LIST);
        } else {
            mWishListButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wishlist, 0, 0, 0);
            mWishListButton.setText(R.string.ADD_TO_WISH_LIST);
        }
    }

    @Override
    public void onPhotoClicked(ImageView sharedImage, int position) {
        Logger.v(TAG, "onPhotoClicked, position " + position);
        // Opens the full-screen gallery at the tapped photo. The result brings back the last
        // viewed position.
        FullscreenImageGalleryActivity.show(this, FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                sharedImage, mProductModel.files(), position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // Defaults to the first photo when the result carries no position, then moves the
            // pager to match the gallery.
            int currentPosition = data.getIntExtra("POSITION_EXTRA", 0);
            mViewPager.setCurrentItem(currentPosition);
        }
    }
}
