/*
 * Shows ShopProductModel items in a RecyclerView, one product_restaurant_item row each. The
 * adapter keeps the listeners and providers it was constructed with. onCreateViewHolder hands each
 * new ViewHolder the event listeners, and onBindViewHolder passes the product at a position plus
 * the display providers to ViewHolder.bind. bind stores the model, works out out-of-stock and
 * catalogue state, and fills the text, image, brand colour and prices. The click handlers read the
 * model from the last bind, and adding to cart calls notifyDataSetChanged through a shared
 * OnUpdateListener, so every visible row is bound again.
 */
package com.ralvevex.app1019.recyclers;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnOpenPhotoGalleryListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductAddedToCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductLongTapListener;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManagerProvider;
import com.ralvevex.app1019.recyclers.utils.ProductListPriceHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;

import java.util.List;

/**
 * Relies on the inherited getProductByPosition and the list given to super; this class only
 * creates and fills rows.
 */
public class ProductsListRestaurantAdapter extends FilteredProductsListAdapter <ProductsListRestaurantAdapter.ViewHolder> {

    private static final String TAG = ProductsListRestaurantAdapter.class.getSimpleName();

    /**
     * String resource used as the add-to-cart label for products without dimensions.
     */
    private final int mAddToCartTextId;
    private final AppSettingsProvider mAppSettingsProvider;
    private final BrandColorProvider mBrandColorProvider;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnProductAddedToCartListener mOnAddToCartClickedListener;
    private final OnOpenPhotoGalleryListener mOnOpenPhotoListener;
    private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private final CurrencyProvider mCurrencyProvider;
    private final OnProductLongTapListener mOnProductLongTapListener;
    private final MyCartManagerProvider mMyCartManagerProvider;
    /**
     * One instance is shared by every holder, so an add-to-cart in any row rebinds all visible
     * rows and bind asks the cart manager again for each product.
     */
    private final OnUpdateListener mOnUpdateListener = new OnUpdateListener() {
        @Override
        public void update() {
            notifyDataSetChanged();
        }
    };

    public ProductsListRestaurantAdapter(List<ShopProductModel> products, int addToCartTextId, AppSettingsProvider appSettingsProvider,
                                         BrandColorProvider brandColorProvider, ImageDownloaderProvider imageDownloaderProvider,
                                         OnProductAddedToCartListener onAddToCartClickedListener,
                                         OnOpenPhotoGalleryListener onOpenPhotoListener,
                                         OnProductDescriptionClickListener onProductDescriptionClickListener,
                                         CurrencyProvider currencyProvider,
                                         OnProductLongTapListener onProductLongTapListener,
                                         MyCartManagerProvider myCartManagerProvider) {
        super(products);
        mAddToCartTextId = addToCartTextId;
        mAppSettingsProvider = appSettingsProvider;
        mBrandColorProvider = brandColorProvider;
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnAddToCartClickedListener = onAddToCartClickedListener;
        mOnOpenPhotoListener = onOpenPhotoListener;
        mOnProductDescriptionClickListener = onProductDescriptionClickListener;
        mCurrencyProvider = currencyProvider;
        mOnProductLongTapListener = onProductLongTapListener;
        mMyCartManagerProvider = myCartManagerProvider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params are resolved against it.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_restaurant_item, parent, false);
        // Listeners reach the holder once, at creation, while the display providers are passed
        // anew on every bind.
        return new ViewHolder(root, mOnProductLongTapListener, mOnOpenPhotoListener, mOnProductDescriptionClickListener,
                mOnAddToCartClickedListener, mMyCartManagerProvider, mOnUpdateListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The product comes from the inherited getProductByPosition, so the shown order follows
        // that method rather than the raw list index.
        ShopProductModel model = getProductByPosition(position);
        Logger.v(TAG, "onBindViewHolder, ");
        holder.bind(model, mAddToCartTextId, mAppSettingsProvider, mBrandColorProvider, mImageDownloaderProvider, mCurrencyProvider);
    }

    /**
     * ButterKnife fills the BindView fields and hooks the annotated handler methods when the
     * constructor calls bind, so none of them can be private.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View mRoot;

        @BindView(R.id.product_name)
        TextView mProductName;

        @BindView(R.id.product_description)
        TextView mProductDescription;

        @BindView(R.id.product_photo)
        ImageView mProductPhotoView;

        @BindView(R.id.out_of_stock_holder)
        ImageView mOutOfStockHolder;

        @BindView(R.id.add_to_cart)
        View mAddToCartView;

        @BindView(R.id.add_to_cart_label)
        TextView mAddToCartLabel;

        @BindView(R.id.price)
        TextView mPriceView;

        @BindView(R.id.old_price)
        TextView mOldPriceView;

        private final OnProductLongTapListener mOnProductLongTapListener;
        private final OnOpenPhotoGalleryListener mOnOpenPhotoGalleryListener;
        private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
        private final OnProductAddedToCartListener mOnProductAddedToCartListener;
        private final MyCartManagerProvider mMyCartManagerProvider;

        private final OnUpdateListener mOnUpdateListener;

        /**
         * Set by each bind and read by every click handler, so it stays null until the holder is
         * first bound.
         */
        private ShopProductModel mModel;

        public ViewHolder(View itemView,
                          OnProductLongTapListener onProductLongTapListener,
                          OnOpenPhotoGalleryListener onOpenPhotoListener,
                          OnProductDescriptionClickListener descriptionListener,
                          OnProductAddedToCartListener onAddToCartClickedListener,
                          MyCartManagerProvider myCartManagerProvider,
                          OnUpdateListener onUpdateListener) {
            super(itemView);
            // Must run before bind, which uses the view fields it fills.
            ButterKnife.bind(this, itemView);
            mOnProductLongTapListener = onProductLongTapListener;
            mOnOpenPhotoGalleryListener = onOpenPhotoListener;
            mOnProductDescriptionClickListener = descriptionListener;
            mOnProductAddedToCartListener = onAddToCartClickedListener;
            mMyCartManagerProvider = myCartManagerProvider;
            mOnUpdateListener = onUpdateListener;
        }

        public void bind(ShopProductModel model,
                         int addToCartTextId,
                         AppSettingsProvider appSettingsProvider,
                         BrandColorProvider brandColorProvider,
                         ImageDownloaderProvider imageDownloaderProvider,
                         CurrencyProvider currencyProvider) {
            mModel = model;
            // A product counts as out of stock when the cart manager refuses it or the model
            // itself says so; for example, canProductBeAdded false with isOutOfStock false still
            // gives true.
            boolean isOutOfStock = !mMyCartManagerProvider.provideMyCartManager().canProductBeAdded(model);
            isOutOfStock = isOutOfStock || model.isOutOfStock();
            mOutOfStockHolder.setVisibility(isOutOfStock ? View.VISIBLE : View.GONE);

            imageDownloaderProvider.getImageDownloader()
                    .downloadArtyGeekImage(model.productPicture(), R.drawable.product_default, mProductPhotoView);
            mProductName.setText(model.name());
            mProductDescription.setText(model.description());
            // The add-to-cart background must be a GradientDrawable or the cast throws; its fill
            // is set to the brand colour on every bind.
            GradientDrawable addToOrderDrawable = (GradientDrawable)mAddToCartView.getBackground();
            addToOrderDrawable.setColor(brandColorProvider.provideBrandColor());

            // With prices hidden the list acts as a catalogue: add-to-cart is hidden and the flag
            // also goes to the price helper.
            boolean isCatalogue = appSettingsProvider.provideAppSettings().isPricesHidden();
            // Products with dimensions show the START_FROM string instead of the configured label.
            mAddToCartLabel.setText(model.hasDimensions() ? R.string.START_FROM : addToCartTextId);
            // Add-to-cart is visible only when neither catalogue mode nor out-of-stock holds;
            // either one hides it.
            mAddToCartView.setVisibility(isCatalogue || isOutOfStock ? View.GONE : View.VISIBLE);
            ProductListPriceHelper.showListProductPrices(isCatalogue, model, null, currencyProvider, mPriceView, mOldPriceView);
        }

        @OnLongClick(R.id.root)
        boolean onRootLongClicked() {
            Logger.v(TAG, "onRootLongClicked");
            if (mOnProductLongTapListener != null) {
                mOnProductLongTapListener.onProductLongTap(mModel);
            }
            // Returns true in every case, so the long press is consumed even when no listener was
            // given.
            return true;
        }

        @OnClick(R.id.product_photo)
        void onProductPhotoClicked() {
            Logger.v(TAG, "onProductPhotoClicked");
            String picture = mModel.productPicture();
            // With a picture, the gallery opens at index 0 of the model's files; with an empty
            // one, the tap falls back to the description.
            if (!Utils.isEmpty(picture)) {
                mOnOpenPhotoGalleryListener.onOpenFullscreenPhotoGallery(mProductPhotoView, mModel.files(), 0);
            } else {
                showDescription();
            }
        }

        @OnClick(R.id.add_to_cart)
        void onAddToCartClicked() {
            Logger.v(TAG, "onAddToCartClicked");
            // Products with extra shop items open the description instead of going straight to the
            // cart; otherwise the product is added and the shared update listener refreshes all
            // rows.
            if (mModel.hasExtraShopItems()) {
                showDescription();
            } else if (mOnProductAddedToCartListener != null) {
                mOnProductAddedToCartListener.onProductAddedToCart(mModel);
                // Runs only when an add-to-cart listener exists, so with no listener nothing is
                // added and no refresh happens.
                mOnUpdateListener.update();
            }
        }

        @OnClick(R.id.view_more_info)
        void onViewMoreClicked() {
            Logger.v(TAG, "onViewMoreClicked");
            showDescription();
        }

        /**
         * Every path to the description passes the photo view and index 0, and does nothing when
         * no description listener was given.
         */
        private void showDescription() {
            if (mOnProductDescriptionClickListener != null) {
                mOnProductDescriptionClickListener.onProductDescriptionClicked(mProductPhotoView, mModel, 0);
            }
        }
    }
}
