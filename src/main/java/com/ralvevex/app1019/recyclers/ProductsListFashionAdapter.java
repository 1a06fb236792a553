/*
 * Shows shop products as fashion-style rows in a RecyclerView list and gets each row's product
 * from FilteredProductsListAdapter by position. The adapter holds the providers and listeners
 * passed to its constructor. onCreateViewHolder inflates a row and gives the listeners and the
 * cart manager provider to a new ViewHolder. onBindViewHolder gives the image, currency and
 * settings providers to ViewHolder.bind for the product at that position. The holder remembers the
 * bound product, so taps on the row report it to the description and long-tap listeners.
 */
package com.ralvevex.app1019.recyclers;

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
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductLongTapListener;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManagerProvider;
import com.ralvevex.app1019.recyclers.utils.ProductListPriceHelper;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

public class ProductsListFashionAdapter extends FilteredProductsListAdapter<ProductsListFashionAdapter.ViewHolder> {

    private static final String TAG = ProductsListFashionAdapter.class.getSimpleName();

    private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final MyCartManagerProvider mMyCartManagerProvider;
    private final AppSettingsProvider mAppSettingsProvider;
    private final OnProductLongTapListener mOnProductLongTapListener;
    private final CurrencyProvider mCurrencyProvider;

    /**
     * The product list goes to the superclass. Every other argument is stored for the adapter's
     * lifetime and shared by all holders. The two listeners may be null because the holder checks
     * them before calling.
     */
    public ProductsListFashionAdapter(List<ShopProductModel> products, ImageDownloaderProvider imageDownloaderProvider,
                                      OnProductDescriptionClickListener onProductDescriptionClickListener, CurrencyProvider currencyProvider,
                                      OnProductLongTapListener onProductLongTapListener, AppSettingsProvider appSettingsProvider,
                                      MyCartManagerProvider myCartManagerProvider) {
        super(products);
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnProductDescriptionClickListener = onProductDescriptionClickListener;
        mCurrencyProvider = currencyProvider;
        mOnProductLongTapListener = onProductLongTapListener;
        mAppSettingsProvider = appSettingsProvider;
        mMyCartManagerProvider = myCartManagerProvider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // parent still supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_fashion_item, parent, false);
        // Listeners and the cart manager provider are fixed in the holder when it is created. The
        // image, currency and settings providers are passed in again on each bind.
        return new ViewHolder(view, mOnProductDescriptionClickListener, mOnProductLongTapListener,
                mMyCartManagerProvider);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopProductModel product = getProductByPosition(position);
        Logger.v(TAG, "onBindViewHolder, " + product);
        // Holders are reused for other positions, so bind must reset every view it touches for the
        // new product.
        holder.bind(product, mImageDownloaderProvider, mCurrencyProvider, mAppSettingsProvider);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are filled by ButterKnife.bind in the constructor, and each id must exist
         * in product_fashion_item.
         */
        @BindView(R.id.product_name)
        TextView mTitleView;
        @BindView(R.id.product_photo)
        ImageView mProductPhotoView;
        @BindView(R.id.out_of_stock_holder)
        ImageView mOutOfStockHolder;
        @BindView(R.id.product_root)
        View mRoot;
        @BindView(R.id.product_price)
        TextView mPriceView;
        @BindView(R.id.old_price)
        TextView mOldPrice;

        private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
        private final OnProductLongTapListener mOnProductLongTapListener;
        private final MyCartManagerProvider mMyCartManagerProvider;

        /**
         * Holds the product from the latest bind. Both tap handlers read it, so a tap before any
         * bind would pass null to the listener.
         */
        private ShopProductModel mModel;

        public ViewHolder(final View root, final OnProductDescriptionClickListener descriptionListener,
                          final OnProductLongTapListener onProductLongTapListener,
                          final MyCartManagerProvider myCartManagerProvider) {
            super(root);
            // Must run before any field is used; it also attaches the root's click and long-click
            // handlers.
            ButterKnife.bind(this, root);
            mOnProductDescriptionClickListener = descriptionListener;
            mOnProductLongTapListener = onProductLongTapListener;
            mMyCartManagerProvider = myCartManagerProvider;
        }

        public void bind(ShopProductModel model, ImageDownloaderProvider imageDownloaderProvider,
                         CurrencyProvider currencyProvider, AppSettingsProvider appSettingsProvider) {
            mModel = model;
            mTitleView.setText(model.name());
            boolean pricesHidden = appSettingsProvider.provideAppSettings().isPricesHidden();
            // ProductListPriceHelper decides how the price and old-price views show, driven by the
            // app-wide hidden-prices setting.
            ProductListPriceHelper.showListProductPrices(pricesHidden, model, null, currencyProvider, mPriceView, mOldPrice);

            boolean canBeAdded = mMyCartManagerProvider.provideMyCartManager().canProductBeAdded(model);
            // A product the cart manager refuses counts as out of stock even if the model says
            // otherwise. For example, canBeAdded false and isOutOfStock false give outOfStock
            // true, so the overlay shows.
            final boolean outOfStock = !canBeAdded || model.isOutOfStock();
            // GONE must be set explicitly because a reused row may still show the overlay from an
            // earlier product.
            mOutOfStockHolder.setVisibility(outOfStock ? View.VISIBLE : View.GONE);

            String url = model.productPicture();
            // The picture URL is handed to the downloader together with the default product
            // drawable and the target view.
            imageDownloaderProvider.getImageDownloader()
                    .downloadArtyGeekImage(url, R.drawable.product_default, mProductPhotoView);
        }

        /**
         * Returning true consumes the long press, so Android does not also deliver a click to the
         * root.
         */
        @OnLongClick(R.id.product_root)
        boolean onProductLongClicked() {
            Logger.v(TAG, "onProductLongClicked");
            if (mOnProductLongTapListener != null)
                mOnProductLongTapListener.onProductLongTap(mModel);
            return true;
        }

        @OnClick(R.id.product_root)
        void onProductClicked() {
            Logger.v(TAG, "onProductClicked");
            // The listener is optional; with none set, a tap only logs.
            if (mOnProductDescriptionClickListener != null)
                mOnProductDescriptionClickListener.onProductDescriptionClicked(mProductPhotoView, mModel, 0);
        }
    }
}
