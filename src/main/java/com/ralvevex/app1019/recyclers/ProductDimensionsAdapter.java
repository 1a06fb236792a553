/*
 * Lists the size options of one product as RecyclerView rows, with one row shown as chosen, like a
 * radio group. The adapter keeps the chosen index in mCheckedPosition. Each bind passes whether
 * the row is at that index, along with a listener that captures the row's position. Tapping a row
 * runs that listener, which moves the chosen index and rebinds all rows so the old row turns off
 * and the new one turns on. pickedDimension returns the model at the chosen index.
 */
package com.ralvevex.app1019.recyclers;

import android.graphics.Color;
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
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.shop.ShopDimensionModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.recyclers.utils.ProductListPriceHelper;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

public class ProductDimensionsAdapter extends RecyclerView.Adapter<ProductDimensionsAdapter.ViewHolder> {

    private final static String TAG = ProductDimensionsAdapter.class.getSimpleName();

    private final List<ShopDimensionModel> mDimensions;
    private final CurrencyProvider mCurrencyProvider;
    private final AppSettingsProvider mAppSettingsProvider;
    private final BrandColorProvider mBrandColorProvider;

    /**
     * Index into mDimensions of the chosen row, starting at the constructor's defaultPosition. It
     * is not range-checked, so pickedDimension throws when it lies outside the list, including
     * when the list is empty.
     */
    private int mCheckedPosition;

    public ProductDimensionsAdapter(List<ShopDimensionModel> dimensions,
                                    CurrencyProvider currencyProvider, AppSettingsProvider appSettingsProvider,
                                    BrandColorProvider brandColorProvider, int defaultPosition) {
        this.mDimensions = dimensions;
        this.mCurrencyProvider = currencyProvider;
        this.mAppSettingsProvider = appSettingsProvider;
        this.mBrandColorProvider = brandColorProvider;
        this.mCheckedPosition = defaultPosition;
    }

    public interface OnDimensionChangedListener {
        void onDimensionChanged(ShopDimensionModel model);
    }

    /**
     * Builds a fresh listener on every bind, tied to that row's position, and its check compares
     * positions only. Example: with row 1 chosen, tapping row 3 finds 1 != 3, so every row rebinds
     * and the index becomes 3; only row 3 then binds as chosen. Tapping row 3 again changes
     * nothing.
     */
    private OnDimensionChangedListener dimensionChangedListener(final int position) {
        return new OnDimensionChangedListener() {
            @Override
            public void onDimensionChanged(ShopDimensionModel model) {
                if (mCheckedPosition != position) {
                    notifyDataSetChanged();
                    mCheckedPosition = position;
                    Logger.v(TAG, "onDimensionChanged mCheckedPosition " + mCheckedPosition);
                }
            }
        };
    }

    @Override
    public ProductDimensionsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_dimension, viewGroup, false);
        return new ProductDimensionsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductDimensionsAdapter.ViewHolder viewHolder, int position) {
        // The model and the chosen flag come from the same position, and the listener built here
        // replaces the one a recycled holder held before.
        ShopDimensionModel dimension = mDimensions.get(position);
        viewHolder.bind(dimension, mCurrencyProvider, mAppSettingsProvider,
                dimensionChangedListener(position), mBrandColorProvider, mCheckedPosition == position);
    }

    @Override
    public int getItemCount() {
        return mDimensions.size();
    }

    public ShopDimensionModel pickedDimension() {
        return mDimensions.get(mCheckedPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Title and price text colours: the darker one marks the chosen row, the lighter one every
         * other row.
         */
        private final static int CHOSEN_TEXT_COLOR = Color.parseColor("#666666");
        private final static int NORMAL_TEXT_COLOR = Color.parseColor("#aeaeae");

        /**
         * Both fields are replaced on each bind, so a recycled holder reports the row it now
         * shows.
         */
        private ShopDimensionModel mDimension;
        private OnDimensionChangedListener mOnDimensionChangedListener;

        @BindView(R.id.radio_button)
        ImageView mRadioButton;
        @BindView(R.id.dimension_title)
        TextView mDimensionTitleView;
        @BindView(R.id.discount)
        TextView mDiscountView;
        @BindView(R.id.dimension_price)
        TextView mDimensionPriceView;
        @BindView(R.id.old_dimension_price)
        TextView mOldDimensionPrice;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(ShopDimensionModel dimension, CurrencyProvider currencyProvider,
                         AppSettingsProvider appSettingsProvider, OnDimensionChangedListener onDimensionChangedListener,
                         BrandColorProvider brandColorProvider, boolean chosen) {
            mDimension = dimension;
            mOnDimensionChangedListener = onDimensionChangedListener;

            mDimensionTitleView.setText(dimension.name());
            // The discount badge is visible only for discounted dimensions; for a discount of 15
            // it reads "15%".
            mDiscountView.setVisibility(dimension.isDiscount() ? View.VISIBLE : View.GONE);
            mDiscountView.setText(dimension.discount() + "%");

            // The app settings' isPricesHidden value is passed on as the catalogue flag, and the
            // helper receives both the current and the old price views.
            boolean isCatalogue = appSettingsProvider.provideAppSettings().isPricesHidden();
            ProductListPriceHelper.showDimensionPrices(isCatalogue, dimension, currencyProvider, mDimensionPriceView,
                    mOldDimensionPrice);

            // Every styled property is set in both branches, so a recycled holder never keeps the
            // chosen look of its previous row.
            if (chosen) {
                mDimensionTitleView.setTextColor(CHOSEN_TEXT_COLOR);
                mDimensionPriceView.setTextColor(CHOSEN_TEXT_COLOR);
                mRadioButton.setImageResource(R.drawable.ic_dimension_on);
                // The chosen radio icon sits on the brand colour, while unchosen rows get opaque
                // white.
                mRadioButton.setBackgroundColor(brandColorProvider.provideBrandColor());
            } else {
                mDimensionTitleView.setTextColor(NORMAL_TEXT_COLOR);
                mDimensionPriceView.setTextColor(NORMAL_TEXT_COLOR);
                mRadioButton.setImageResource(R.drawable.ic_dimension_off);
                mRadioButton.setBackgroundColor(0xffffffff);
            }
        }

        @OnClick(R.id.root)
        void onDimensionClicked() {
            // The listener is null before the first bind, so a click on a row not yet bound does
            // nothing.
            if (mOnDimensionChangedListener != null) {
                mOnDimensionChangedListener.onDimensionChanged(mDimension);
            }
        }
    }
}
