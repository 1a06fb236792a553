/*
 * Shows shop products as flowers-style cards in a RecyclerView list; each card has a photo, name,
 * price, out-of-stock overlay and two buttons. The adapter keeps the providers and listeners from
 * its constructor. onCreateViewHolder gives each card's holder the listeners, the cart manager
 * provider and an update hook. onBindViewHolder passes the text id and the styling, settings,
 * image and currency providers to ViewHolder.bind for the product at that position. The handlers
 * act on the product from the latest bind. Adding to cart calls the hook, which makes the adapter
 * rebind every card so cart-dependent state is worked out again.
 */
package com.ralvevex.app1019.recyclers;

import android.graphics.Color;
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

public class ProductsListFlowersAdapter extends FilteredProductsListAdapter<ProductsListFlowersAdapter.ViewHolder> {

    private static final String TAG = ProductsListFlowersAdapter.class.getSimpleName();

    private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private final OnProductAddedToCartListener mOnAddToCartClickedListener;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final MyCartManagerProvider mMyCartManagerProvider;
    private final OnProductLongTapListener mOnProductLongTapListener;
    private final CurrencyProvider mCurrencyProvider;
    private final OnOpenPhotoGalleryListener mOnOpenPhotoListener;
    private final AppSettingsProvider mAppSettingsProvider;
    private final BrandColorProvider mBrandColorProvider;

    /**
     * String resource id used as the add-to-cart text on every card, set once at construction.
     */
    private final int mAddToCartTextId;
    /**
     * Given to each holder so that a holder, which has no reference to the adapter, can make it
     * rebind all rows through notifyDataSetChanged.
     */
    private final OnUpdateListener mOnUpdateListener = new OnUpdateListener() {
        @Override
        public void update() {
            notifyDataSetChanged();
        }
    };

    /**
     * The long-tap, add-to-cart and description listeners are checked for null before use. The
     * gallery listener is called without a check whenever a photo with a URL is tapped.
     */
    public ProductsListFlowersAdapter(List<ShopProductModel> products, int addToCartTextId,
                                      AppSettingsProvider appSettingsProvider, BrandColorProvider brandColorProvider,
                                      ImageDownloaderProvider imageDownloaderProvider,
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
        // attachToRoot false leaves adding the card to the RecyclerView while still using the
        // parent's layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_flowers_item, parent, false);
        return new ViewHolder(view, mOnProductLongTapListener, mOnOpenPhotoListener,
                mOnAddToCartClickedListener, mOnProductDescriptionClickListener,
                mMyCartManagerProvider, mOnUpdateListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopProductModel product = getProductByPosition(position);
        Logger.v(TAG, "onBindViewHolder, " );
        // Holders are reused, so bind redoes all per-product state, including colors and
        // visibility.
        holder.bind(product, mAddToCartTextId, mAppSettingsProvider, mBrandColorProvider,
                mImageDownloaderProvider, mCurrencyProvider);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife.bind in the constructor; each id must exist in
         * product_flowers_item.
         */
        @BindView(R.id.root)
        View mRoot;
        @BindView(R.id.product_name)
        TextView mProductName;
        @BindView(R.id.product_photo)
        ImageView mProductPhotoView;
        @BindView(R.id.out_of_stock_holder)
        ImageView mOutOfStockHolder;
        @BindView(R.id.add_to_cart)
        TextView mAddToCartView;
        @BindView(R.id.price_label)
        TextView mPriceLabel;
        @BindView(R.id.price)
        TextView mPriceView;
        @BindView(R.id.old_price)
        TextView mOldPriceView;
        @BindView(R.id.view_more_info)
        TextView mViewMoreInfoView;

        private final OnProductLongTapListener mOnProductLongTapListener;
        private final OnOpenPhotoGalleryListener mOnOpenPhotoGalleryListener;
        private final OnProductAddedToCartListener mOnProductAddedToCartListener;
        private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
        private final MyCartManagerProvider mMyCartManagerProvider;
        private final OnUpdateListener mOnUpdateListener;

        /**
         * Product from the latest bind, read by every click handler.
         */
        private ShopProductModel mModel;

        public ViewHolder(final View root, final OnProductLongTapListener onProductLongTapListener,
                          final OnOpenPhotoGalleryListener onOpenPhotoListener,
                          final OnProductAddedToCartListener onAddToCartClickedListener,
                          final OnProductDescriptionClickListener descriptionListener,
                          final MyCartManagerProvider myCartManagerProvider,
                          final OnUpdateListener onUpdateListener) {
            super(root);
            // Besides filling the fields, this attaches the long-press handler on the root and the
            // three click handlers.
            ButterKnife.bind(this, root);
            mOnProductLongTapListener = onProductLongTapListener;
            mOnOpenPhotoGalleryListener = onOpenPhotoListener;
            mOnProductAddedToCartListener = onAddToCartClickedListener;
            mOnProductDescriptionClickListener = descriptionListener;
            mMyCartManagerProvider = myCartManagerProvider;
            mOnUpdateListener = onUpdateListener;
        }

        public void bind(ShopProductModel model, int addToCartTextId, AppSettingsProvider appSettingsProvider,
                         BrandColorProvider brandColorProvider, ImageDownloaderProvider imageDownloaderProvider,
                         CurrencyProvider currencyProvider) {
            mModel = model;

            String url = model.productPicture();
            // The picture URL is passed to the downloader together with the default product
            // drawable and the photo view.
            imageDownloaderProvider.getImageDownloader()
                    .downloadArtyGeekImage(url, R.drawable.product_default, mProductPhotoView);

            boolean canBeAdded = mMyCartManagerProvider.provideMyCartManager().canProductBeAdded(model);
            // The cart manager can mark a product unavailable on its own: canBeAdded false with
            // isOutOfStock false still gives outOfStock true, and the overlay shows.
            final boolean outOfStock = !canBeAdded || model.isOutOfStock();
            mOutOfStockHolder.setVisibility(outOfStock ? View.VISIBLE : View.GONE);

            mProductName.setText(model.name());

            // Both button backgrounds must be GradientDrawable instances, or these casts throw
            // ClassCastException. The fill takes the brand color, and a stroke width of 0 removes
            // any border.
            GradientDrawable addToOrderDrawable = (GradientDrawable) mAddToCartView.getBackground();
            addToOrderDrawable.setColor(brandColorProvider.provideBrandColor());
            addToOrderDrawable.setStroke(0, Color.TRANSPARENT);

            boolean pricesHidden = appSettingsProvider.provideAppSettings().isPricesHidden();
            boolean anyVariable = model.hasDimensions();
            // A product with dimensions gets the START_FROM label; any other product gets PRICE.
            mPriceLabel.setText(anyVariable ? R.string.START_FROM : R.string.PRICE);
            // The button is visible only when prices are not hidden and the product is not out of
            // stock. For example, pricesHidden false with outOfStock true gives GONE, and both
            // false gives VISIBLE.
            mAddToCartView.setVisibility(pricesHidden || outOfStock ? View.GONE : View.VISIBLE);
            mAddToCartView.setText(addToCartTextId);
            ProductListPriceHelper.showListProductPrices(pricesHidden, model, null, currencyProvider, mPriceView, mOldPriceView);

            // The view-more background gets a fixed color rather than the brand color.
            GradientDrawable viewMoreDrawable = (GradientDrawable) mViewMoreInfoView.getBackground();
            viewMoreDrawable.setColor(Color.parseColor("#f6f6f6"));
            viewMoreDrawable.setStroke(0, Color.TRANSPARENT);
        }

        @OnLongClick(R.id.root)
        boolean onProductLongClicked() {
            Logger.v(TAG, "onProductLongClicked");
            if (mOnProductLongTapListener != null)
                mOnProductLongTapListener.onProductLongTap(mModel);
            // Returning true consumes the long press, so no click is also delivered to the root.
            return true;
        }

        @OnClick(R.id.product_photo)
        void onProductPhotoClicked() {
            Logger.v(TAG, "onProductPhotoClicked");
            String url = mModel.productPicture();
            // A product with a non-empty picture URL opens the fullscreen gallery with its files.
            // Otherwise the tap falls back to the description, so the card stays useful without a
            // photo.
            if (!Utils.isEmpty(url)) {
                // No null check here, so a gallery listener must be supplied whenever products
                // have pictures.
                mOnOpenPhotoGalleryListener.onOpenFullscreenPhotoGallery(mProductPhotoView, mModel.files(), 0);
            } else {
                showDescription();
            }
        }

        @OnClick(R.id.add_to_cart)
        void onAddToCartClicked() {
            Logger.v(TAG, "onAddToCartClicked");
            // Products with extra shop items open the description instead of being added directly.
            // Otherwise, if a listener is present, the product is added; with no listener the tap
            // does nothing.
            if (mModel.hasExtraShopItems()) {
                showDescription();
            } else if (mOnProductAddedToCartListener != null) {
                mOnProductAddedToCartListener.onProductAddedToCart(mModel);
                // Rebinding after the add makes every card ask canProductBeAdded again, so the
                // button and overlay follow the cart's new state.
                mOnUpdateListener.update();
            }
        }

        @OnClick(R.id.view_more_info)
        void onViewMoreClicked() {
            Logger.v(TAG, "onViewMoreClicked");
            showDescription();
        }

        /**
         * Shared by the photo, add-to-cart and view-more paths; it does nothing when no
         * description listener was given.
         */
        private void showDescription() {
            if (mOnProductDescriptionClickListener != null)
                mOnProductDescriptionClickListener.onProductDescriptionClicked(mProductPhotoView, mModel, 0);
        }
    }
}
