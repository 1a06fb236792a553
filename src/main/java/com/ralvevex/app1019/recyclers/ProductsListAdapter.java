/*
 * Shows a product list in a RecyclerView, where each row has a photo, name, price, out-of-stock
 * marker, optional quantity and an add-to-cart button. The adapter holds the listeners and
 * providers. Listeners that do not change between rows go into each holder when it is created,
 * while per-row data and styling come in through bind. A non-null purchased currency symbol
 * switches rows into purchase mode, which shows quantities and hides both the out-of-stock marker
 * and the button. Taps on a row reach the holder's click methods, which call the outside listeners
 * and, after an add to cart, refresh the whole list.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ProductsListAdapter extends FilteredProductsListAdapter<ProductsListAdapter.ViewHolder> {

    private final static String TAG = ProductsListAdapter.class.getSimpleName();

    /**
     * String resource id, applied with setText(int) to every row's add label.
     */
    private final int mAddToCartTextId;

    private final AppSettingsProvider mAppSettingsProvider;
    private final BrandColorProvider mBrandColorProvider;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnProductAddedToCartListener mOnAddToCartClickedListener;
    private final OnOpenPhotoGalleryListener mOnOpenPhotoListener;
    private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private final CurrencyProvider mCurrencyProvider;
    /**
     * Null outside purchase mode. When set, it is passed to the price helper and changes each
     * row's marker, quantity, button and description type.
     */
    private final String mPurchasedCurrencySymbol;
    private final OnProductLongTapListener mOnProductLongTapListener;
    private final MyCartManagerProvider mMyCartManagerProvider;

    /**
     * One shared instance is handed to every holder. After an add, it rebinds all rows, so each
     * row re-evaluates canProductBeAdded for its product.
     */
    private final OnUpdateListener mOnUpdateListener = new OnUpdateListener() {
        @Override
        public void update() {
            notifyDataSetChanged();
        }
    };

    public ProductsListAdapter(List<ShopProductModel> items, int addToCartTextId, AppSettingsProvider appSettingsProvider,
                               BrandColorProvider brandColorProvider, ImageDownloaderProvider imageDownloaderProvider,
                               OnProductAddedToCartListener onAddToCartClickedListener, OnOpenPhotoGalleryListener onOpenPhotoListener,
                               OnProductDescriptionClickListener onProductDescriptionClickListener, CurrencyProvider currencyProvider,
                               String purchasedCurrencySymbol, OnProductLongTapListener onProductLongTapListener,
                               MyCartManagerProvider myCartManagerProvider) {
        super(items);

        this.mAddToCartTextId = addToCartTextId;
        this.mAppSettingsProvider = appSettingsProvider;
        this.mBrandColorProvider = brandColorProvider;
        this.mImageDownloaderProvider = imageDownloaderProvider;
        this.mOnAddToCartClickedListener = onAddToCartClickedListener;
        this.mOnOpenPhotoListener = onOpenPhotoListener;
        this.mOnProductDescriptionClickListener = onProductDescriptionClickListener;
        this.mCurrencyProvider = currencyProvider;
        this.mPurchasedCurrencySymbol = purchasedCurrencySymbol;
        this.mOnProductLongTapListener = onProductLongTapListener;
        this.mMyCartManagerProvider = myCartManagerProvider;
    }

    /**
     * The listeners and the purchase symbol are fixed for the adapter's life, so they go in when a
     * holder is created rather than at every bind.
     */
    @Override
    public ProductsListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_item, viewGroup, false);
        return new ProductsListAdapter.ViewHolder(view, mOnProductLongTapListener, mOnAddToCartClickedListener,
                mOnOpenPhotoListener, mOnProductDescriptionClickListener, mPurchasedCurrencySymbol, mMyCartManagerProvider,
                mOnUpdateListener);
    }

    @Override
    public void onBindViewHolder(ProductsListAdapter.ViewHolder viewHolder, int position) {
        // Row data is fetched through the parent class's getProductByPosition.
        ShopProductModel model = getProductByPosition(position);
        Logger.v(TAG, "onBindViewHolder, ");
        viewHolder.bind(model, mAddToCartTextId, mAppSettingsProvider, mBrandColorProvider,
                mImageDownloaderProvider, mCurrencyProvider);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final OnProductAddedToCartListener mOnAddToCartClickedListener;
        private final OnProductLongTapListener mOnProductLongTapListener;
        private final OnOpenPhotoGalleryListener mOnOpenPhotoListener;
        private final OnProductDescriptionClickListener mDescriptionListener;
        private final String mPurchasedCurrencySymbol;
        private final MyCartManagerProvider mMyCartManagerProvider;
        private final OnUpdateListener mOnUpdateListener;

        /**
         * Product the row currently shows, replaced on each bind. The click handlers act on
         * whichever product was bound last.
         */
        private ShopProductModel mModel;

        @BindView(R.id.add_icon)
        ImageView mAddIcon;
        @BindView(R.id.add_text)
        TextView mAddText;
        @BindView(R.id.product_photo)
        ImageView mProductPhotoView;
        @BindView(R.id.out_of_stock_holder)
        ImageView mOutOfStockHolder;
        @BindView(R.id.product_name)
        TextView mTitleView;
        @BindView(R.id.quantity)
        TextView mQuantityView;
        @BindView(R.id.product_price)
        TextView mPriceView;
        @BindView(R.id.old_price)
        TextView mOldPrice;
        @BindView(R.id.add_to_cart_button)
        RelativeLayout mButtonView;

        public ViewHolder(View v, OnProductLongTapListener onProductLongTapListener,
                          OnProductAddedToCartListener onAddToCartClickedListener, OnOpenPhotoGalleryListener onOpenPhotoListener,
                          OnProductDescriptionClickListener drescriptionListener, String purchasedCurrencySymbol,
                          MyCartManagerProvider myCartManagerProvider, OnUpdateListener onUpdateListener) {
            super(v);
            ButterKnife.bind(this, v);
            this.mOnProductLongTapListener = onProductLongTapListener;
            this.mOnAddToCartClickedListener = onAddToCartClickedListener;
            this.mOnOpenPhotoListener = onOpenPhotoListener;
            this.mDescriptionListener = drescriptionListener;
            this.mPurchasedCurrencySymbol = purchasedCurrencySymbol;
            this.mMyCartManagerProvider = myCartManagerProvider;
            mOnUpdateListener = onUpdateListener;
        }

        public void bind(ShopProductModel model, int addToCartTextId, AppSettingsProvider appSettingsProvider,
                         BrandColorProvider brandColorProvider, ImageDownloaderProvider imageDownloaderProvider,
                         CurrencyProvider currencyProvider) {
            mModel = model;

            mAddIcon.setBackgroundColor(brandColorProvider.provideBrandColor());
            mAddText.setText(addToCartTextId);
            mAddText.setTextColor(brandColorProvider.provideBrandColor());

            imageDownloaderProvider.getImageDownloader()
                    .downloadArtyGeekImage(model.productPicture(), R.drawable.product_default, mProductPhotoView);

            // Purchase mode is simply whether the symbol is set. Outside it, a product is out of
            // stock when the cart manager refuses it or the model says so. Example: outside
            // purchase mode, canAddToCart true and a model in stock give isOutOfStock false; the
            // same product with canAddToCart false gives true. In purchase mode the result is
            // false whatever the other two are.
            boolean isPurchase = mPurchasedCurrencySymbol != null;
            boolean canAddToCart = mMyCartManagerProvider.provideMyCartManager().canProductBeAdded(model);
            boolean isOutOfStock = !isPurchase && (!canAddToCart || model.isOutOfStock());
            mOutOfStockHolder.setVisibility(isOutOfStock ? View.VISIBLE : View.GONE);
            // The quantity appears only in purchase mode, and only then is it set, to
            // purchasedAmount as text.
            mQuantityView.setVisibility(isPurchase ? View.VISIBLE : View.GONE);
            if (isPurchase) {
                mQuantityView.setText(String.valueOf(model.purchasedAmount()));
            }

            mTitleView.setText(model.name());

            boolean isCatalogue = appSettingsProvider.provideAppSettings().isPricesHidden();

            ProductListPriceHelper.showListProductPrices(isCatalogue, model,
                    mPurchasedCurrencySymbol, currencyProvider, mPriceView, mOldPrice);

            // The button shows only when prices are visible, the product is in stock and the list
            // is not in purchase mode; any one of the three hides it.
            mButtonView.setVisibility((isCatalogue || isOutOfStock || isPurchase) ? View.GONE : View.VISIBLE);
        }

        /**
         * Returning true marks the long press as consumed, so Android does not also deliver a
         * click to the same view.
         */
        @OnLongClick({R.id.description_container, R.id.product_photo, R.id.add_to_cart_button})
        boolean onDescriptionLongClicked() {
            Logger.v(TAG, "onDescriptionLongClicked");
            if (mOnProductLongTapListener != null) {
                mOnProductLongTapListener.onProductLongTap(mModel);
            }
            return true;
        }

        @OnClick(R.id.description_container)
        void onDescriptionClicked() {
            Logger.v(TAG, "onDescriptionClicked");
            showDescription();
        }

        /**
         * Products with extra shop items open the description instead of being added straight
         * away. Otherwise the add is reported and the list refreshed, both only when an add
         * listener exists.
         */
        @OnClick(R.id.add_to_cart_button)
        void onAddToCartClicked() {
            if (mModel.hasExtraShopItems()) {
                showDescription();
            } else {
                if (mOnAddToCartClickedListener != null) {
                    mOnAddToCartClickedListener.onProductAddedToCart(mModel);
                    mOnUpdateListener.update();
                }
            }
        }

        /**
         * With a picture, this opens the gallery on the model's files starting at index 0, passing
         * the photo view. Without a picture, the tap falls back to the description.
         */
        @OnClick(R.id.product_photo)
        void onProductPhotoClicked() {
            Logger.v(TAG, "onProductPhotoClicked");
            String productPicture = mModel.productPicture();
            if (!Utils.isEmpty(productPicture)) {
                mOnOpenPhotoListener.onOpenFullscreenPhotoGallery(mProductPhotoView, mModel.files(), 0);
            } else {
                showDescription();
            }
        }

        /**
         * Shared by the description, add and photo taps. It passes the photo view, the model and
         * the type, and does nothing when no listener is set.
         */
        private void showDescription() {
            if (mDescriptionListener != null) {
                mDescriptionListener.onProductDescriptionClicked(mProductPhotoView, mModel, descriptionType());
            }
        }

        /**
         * Returns 2 in purchase mode and 0 otherwise, keyed off the same symbol that sets
         * isPurchase in bind.
         */
        private int descriptionType() {
            return mPurchasedCurrencySymbol != null ? 2 : 0;
        }
    }
}
