/*
 * Lists cart products as rows. onBindViewHolder hands the product at the position and the currency
 * provider to ViewHolder.bind, which fills the name, optional dimension, quantity and price. The
 * product list is held by reference and never changed here.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.settings.Currency;
import com.ralvevex.app1019.models.shop.ShopDimensionModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;

import java.util.List;

/**
 * Read-only order summary: name, picked dimension, quantity and line total of each cart line.
 */
public class PurchaseProductsAdapter extends RecyclerView.Adapter<PurchaseProductsAdapter.ViewHolder> {

    private final static String TAG = PurchaseProductsAdapter.class.getSimpleName();

    private final List<ShopProductModel> mProducts;
    private final CurrencyProvider mCurrencyProvider;

    public PurchaseProductsAdapter(List<ShopProductModel> products, CurrencyProvider currencyProvider) {
        mProducts = products;
        mCurrencyProvider = currencyProvider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_purchase_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mProducts.get(position), mCurrencyProvider);
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.product_name)
        TextView mNameView;
        @BindView(R.id.product_dimension)
        TextView mDimensionView;
        @BindView(R.id.quantity)
        TextView mQuantityView;
        @BindView(R.id.product_price)
        TextView mPriceView;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        public void bind(ShopProductModel product, CurrencyProvider currencyProvider) {
            mNameView.setText(product.name());
            ShopDimensionModel dimension = product.pickedDimension();
            // Visibility is set on every bind so a recycled row hides the dimension when this
            // product has none. The text is set only when there is one, so a hidden view may keep
            // older text.
            mDimensionView.setVisibility(dimension != null ? View.VISIBLE : View.GONE);
            if (dimension != null) {
                mDimensionView.setText(dimension.name());
            }
            // Quantity shows with an x prefix: 3 in the cart gives x3.
            mQuantityView.setText("x" + product.quantityInCart());
            // The currency is read at each bind and must not be null. Its id selects which price
            // the line total is given in, and that same currency is then used for formatting.
            Currency currency = currencyProvider.provideCurrency();
            mPriceView.setText(PriceFormatter.format(currency, product.totalPrice(currency.id())));
        }
    }
}
