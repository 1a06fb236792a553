/*
 * Binds a list of add-on models to rows of shop_subproduct_item. The adapter only keeps the list
 * and the display flags, and passes all of them to ViewHolder.bind for each position. Each holder
 * remembers the model it last bound. Its -/+ handlers change that model in place and refresh only
 * the quantity text. Callers that keep the same list therefore read the new quantities straight
 * from it, without any notification from the adapter.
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
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.shop.ShopSubProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;

import java.util.List;

/**
 * Add-ons of a product. With canEditQuantities each row has -/+ buttons that set the quantity on
 * the shared ShopSubProductModel; otherwise the row shows the picked quantity, or, for a purchase,
 * the amount bought and the price paid.
 */
public class SubProductsAdapter extends RecyclerView.Adapter<SubProductsAdapter.ViewHolder> {

    /**
     * Log tag, resolved once from the class name.
     */
    private final static String TAG = SubProductsAdapter.class.getSimpleName();

    /**
     * The list's objects themselves are handed to the holders, so quantity edits land on them.
     */
    private final List<ShopSubProductModel> mSubProducts;
    private final AppSettingsProvider mAppSettingsProvider;
    private final BrandColorProvider mBrandColorProvider;
    private final ImageDownloader mImageDownloader;
    private final boolean mCanEditQuantities;
    private final CurrencyProvider mCurrencyProvider;
    private final boolean mIsPurchase;

    public SubProductsAdapter(List<ShopSubProductModel> subProducts, AppSettingsProvider appSettingsProvider,
                              BrandColorProvider brandColorProvider, ImageDownloader imageDownloader,
                              boolean canEditQuantities, CurrencyProvider currencyProvider, boolean isPurchase) {
        mSubProducts = subProducts;
        mAppSettingsProvider = appSettingsProvider;
        mBrandColorProvider = brandColorProvider;
        mImageDownloader = imageDownloader;
        mCanEditQuantities = canEditQuantities;
        mCurrencyProvider = currencyProvider;
        mIsPurchase = isPurchase;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_subproduct_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mSubProducts.get(position), mAppSettingsProvider, mBrandColorProvider, mImageDownloader,
                mCanEditQuantities, mCurrencyProvider, mIsPurchase);
    }

    @Override
    public int getItemCount() {
        return mSubProducts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sub_product_photo)
        ImageView mPhotoView;
        @BindView(R.id.sub_product_name)
        TextView mNameView;
        @BindView(R.id.sub_product_price)
        TextView mPriceView;
        @BindView(R.id.minus_button)
        TextView mMinusButton;
        @BindView(R.id.sub_product_quantity)
        TextView mQuantityView;
        @BindView(R.id.plus_button)
        TextView mPlusButton;

        /**
         * Replaced on every bind, so after a holder is recycled its -/+ clicks act on the item it
         * now shows.
         */
        private ShopSubProductModel mSubProduct;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        /**
         * Every view state is set on each bind, because holders are recycled.
         */
        public void bind(ShopSubProductModel subProduct, AppSettingsProvider appSettingsProvider,
                         BrandColorProvider brandColorProvider, ImageDownloader imageDownloader,
                         boolean canEditQuantities, CurrencyProvider currencyProvider, boolean isPurchase) {
            mSubProduct = subProduct;
            mNameView.setText(subProduct.name());
            // The product picture is loaded into the photo view, with product_default passed as
            // the default image.
            imageDownloader.downloadArtyGeekImage(subProduct.productPicture(), R.drawable.product_default, mPhotoView);

            if (isPurchase) {
                mPriceView.setVisibility(View.VISIBLE);
                // A purchase shows the symbol and price stored with it, joined as they are,
                // instead of the current currency run through PriceFormatter.
                mPriceView.setText(subProduct.purchasedCurrencySymbol() + subProduct.purchasedPrice());
                mQuantityView.setText("x" + subProduct.purchasedAmount());
            } else {
                // When prices are hidden (catalogue mode), the price text is still set but the
                // view is GONE.
                boolean isCatalogue = appSettingsProvider.provideAppSettings().isPricesHidden();
                mPriceView.setVisibility(isCatalogue ? View.GONE : View.VISIBLE);
                mPriceView.setText(PriceFormatter.format(currencyProvider.provideCurrency(), subProduct));
                // Editable rows show a bare count between the buttons, e.g. "2"; read-only rows
                // show "x2".
                mQuantityView.setText(canEditQuantities ? String.valueOf(subProduct.quantityInCart())
                        : "x" + subProduct.quantityInCart());
            }

            // A purchase is never editable, even when canEditQuantities is true.
            boolean editable = canEditQuantities && !isPurchase;
            mMinusButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            mPlusButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            // The colour is applied even to hidden buttons, so a recycled row that becomes
            // editable already has it.
            mMinusButton.setTextColor(brandColorProvider.provideBrandColor());
            mPlusButton.setTextColor(brandColorProvider.provideBrandColor());
        }

        @OnClick(R.id.minus_button)
        void onMinusClicked() {
            // The count stops at zero: a tap at 0 changes nothing. The plus handler has no upper
            // limit.
            if (mSubProduct.quantityInCart() > 0) {
                mSubProduct.setQuantityInCart(mSubProduct.quantityInCart() - 1);
                // Only this row's text is updated. No notifyItemChanged is sent, so totals
                // elsewhere are not redrawn by this.
                mQuantityView.setText(String.valueOf(mSubProduct.quantityInCart()));
            }
        }

        @OnClick(R.id.plus_button)
        void onPlusClicked() {
            mSubProduct.setQuantityInCart(mSubProduct.quantityInCart() + 1);
            mQuantityView.setText(String.valueOf(mSubProduct.quantityInCart()));
        }
    }
}
