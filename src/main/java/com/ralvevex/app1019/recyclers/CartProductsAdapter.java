/*
 * Adapts a caller-owned list of ShopProductModel items to RecyclerView rows. The list is held by
 * reference, so getItemCount follows the caller's changes, and the caller must announce them with
 * notify calls. onCreateViewHolder inflates a row and hands the holder both listeners.
 * onBindViewHolder passes each product, plus the image and currency providers, into
 * ViewHolder.bind. bind keeps the product so the click handlers can report it.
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

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductRemovedFromCartListener;
import com.ralvevex.app1019.fragments.shop.ProductDetailsFragment;
import com.ralvevex.app1019.models.settings.Currency;
import com.ralvevex.app1019.models.shop.ShopDimensionModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;

import java.util.List;

/**
 * Lines of the cart: photo, name, picked dimension, quantity and line total. The remove button
 * takes one unit off the line; a tap on the row opens the product in remove-from-cart mode.
 */
public class CartProductsAdapter extends RecyclerView.Adapter<CartProductsAdapter.ViewHolder> {

    private final static String TAG = CartProductsAdapter.class.getSimpleName();

    private final List<ShopProductModel> mCart;
    private final OnProductRemovedFromCartListener mOnProductRemovedFromCartListener;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private final CurrencyProvider mCurrencyProvider;

    public CartProductsAdapter(List<ShopProductModel> cart, OnProductRemovedFromCartListener onProductRemovedFromCartListener,
                               ImageDownloaderProvider imageDownloaderProvider,
                               OnProductDescriptionClickListener onProductDescriptionClickListener,
                               CurrencyProvider currencyProvider) {
        mCart = cart;
        mOnProductRemovedFromCartListener = onProductRemovedFromCartListener;
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnProductDescriptionClickListener = onProductDescriptionClickListener;
        mCurrencyProvider = currencyProvider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_cart_product_item, parent, false);
        return new ViewHolder(view, mOnProductRemovedFromCartListener, mOnProductDescriptionClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The providers are passed on each bind rather than stored in the holder, so the currency
        // is read again every time a row is drawn.
        holder.bind(mCart.get(position), mImageDownloaderProvider, mCurrencyProvider);
    }

    @Override
    public int getItemCount() {
        return mCart.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.product_photo)
        ImageView mPhotoView;
        @BindView(R.id.product_name)
        TextView mNameView;
        @BindView(R.id.product_dimension)
        TextView mDimensionView;
        @BindView(R.id.quantity)
        TextView mQuantityView;
        @BindView(R.id.product_price)
        TextView mPriceView;

        /**
         * This is the product from the last bind, and both click handlers report it. After a
         * holder is recycled, a click therefore refers to the row now shown.
         */
        private ShopProductModel mProduct;
        private final OnProductRemovedFromCartListener mOnProductRemovedFromCartListener;
        private final OnProductDescriptionClickListener mOnProductDescriptionClickListener;

        public ViewHolder(View root, OnProductRemovedFromCartListener onProductRemovedFromCartListener,
                          OnProductDescriptionClickListener onProductDescriptionClickListener) {
            super(root);
            // Fills the @BindView fields and wires the @OnClick methods; this has to run before
            // bind touches any view.
            ButterKnife.bind(this, root);
            mOnProductRemovedFromCartListener = onProductRemovedFromCartListener;
            mOnProductDescriptionClickListener = onProductDescriptionClickListener;
        }

        public void bind(ShopProductModel product, ImageDownloaderProvider imageDownloaderProvider,
                         CurrencyProvider currencyProvider) {
            mProduct = product;
            mNameView.setText(product.name());
            imageDownloaderProvider.getImageDownloader()
                    .downloadArtyGeekImage(product.productPicture(), R.drawable.product_default, mPhotoView);

            ShopDimensionModel dimension = product.pickedDimension();
            // Visibility is set on every bind, not only when a dimension exists, because a
            // recycled holder may still show the previous product's dimension. A hidden view may
            // keep stale text, which does not show.
            mDimensionView.setVisibility(dimension != null ? View.VISIBLE : View.GONE);
            if (dimension != null) {
                mDimensionView.setText(dimension.name());
            }
            // A quantity of 3 is shown as "x3".
            mQuantityView.setText("x" + product.quantityInCart());

            Currency currency = currencyProvider.provideCurrency();
            // One Currency object supplies both the id passed to totalPrice and the formatting, so
            // the amount and how it is written refer to the same currency.
            mPriceView.setText(PriceFormatter.format(currency, product.totalPrice(currency.id())));
        }

        @OnClick(R.id.remove_button)
        void onRemoveClicked() {
            Logger.v(TAG, "onRemoveClicked, " + mProduct);
            // The adapter never changes mCart itself, so the listener has to update the list and
            // notify the adapter.
            mOnProductRemovedFromCartListener.onProductRemovedFromCart(mProduct);
        }

        @OnClick(R.id.product_root)
        void onProductClicked() {
            Logger.v(TAG, "onProductClicked, " + mProduct);
            // The photo view is passed along with the product, and REMOVE_FROM_CART_TYPE selects
            // the mode the details screen opens in.
            mOnProductDescriptionClickListener.onProductDescriptionClicked(mPhotoView, mProduct,
                    ProductDetailsFragment.REMOVE_FROM_CART_TYPE);
        }
    }
}
