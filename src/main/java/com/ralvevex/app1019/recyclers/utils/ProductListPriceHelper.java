/*
 * Fills a product row's new-price and old-price TextViews. showListProductPrices picks where the
 * price comes from: a purchase total when a currency symbol is given, the cheapest dimension when
 * the product has dimensions, and otherwise the product's own lowest price. The last two go
 * through showOldNewPrices, which gets the current currency from the CurrencyProvider and reads
 * the base price through a PriceProvider, so one routine serves both products and dimensions.
 */
package com.ralvevex.app1019.recyclers.utils;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ralvevex.app1019.models.settings.Currency;
import com.ralvevex.app1019.models.shop.Discountable;
import com.ralvevex.app1019.models.shop.ShopDimensionModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.utils.PriceFormatter;

public class ProductListPriceHelper {

    private interface PriceProvider {
        double getPrice(int currencyId);
    }

    /**
     * The base price is shown struck through in the old-price view only when the item is
     * discounted, and that view is hidden otherwise; the new-price view always gets the discounted
     * price in the same currency.
     */
    private static void showOldNewPrices(CurrencyProvider currencyProvider, Discountable product, TextView mNewPriceTextView, TextView mOldPriceTextView, PriceProvider priceProvider) {
        Currency currency = currencyProvider.provideCurrency();
        double itemPrice = priceProvider.getPrice(currency.id());
        if (product.isDiscount()) {
            mOldPriceTextView.setVisibility(View.VISIBLE);
            mOldPriceTextView.setText(PriceFormatter.format(currency, itemPrice));
            mOldPriceTextView.setPaintFlags(mOldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mOldPriceTextView.setVisibility(View.GONE);
        }
        mNewPriceTextView.setText(PriceFormatter.format(currency, product.discountedPrice(currency.id())));
    }

    public static void showListProductPrices(final boolean isCatalogue, final ShopProductModel product, final String currencySymbol,
                                             final CurrencyProvider currencyProvider, TextView mNewPriceTextView, TextView mOldPriceTextView) {
        // A non-null currency symbol marks a purchase row, whose text is the symbol followed
        // directly by the purchased total, with no currency formatting and the old-price view left
        // as it is.
        boolean isUserPurchases = currencySymbol != null;
        // In catalogue mode the new price is hidden and nothing else is set.
        mNewPriceTextView.setVisibility(isCatalogue ? View.GONE : View.VISIBLE);
        if (!isCatalogue) {
            if (isUserPurchases) {
                mNewPriceTextView.setText(currencySymbol + product.purchasedTotalPrice());
            } else {
                if (product.hasDimensions()) {
                    Currency currency = currencyProvider.provideCurrency();
                    // The cheapest dimension is chosen for the current currency and then priced
                    // through the dimension path.
                    ShopDimensionModel lowestPriceDimension = product.lowestPriceDimension(currency.id());
                    ProductListPriceHelper.showDimensionPrices(false, lowestPriceDimension, currencyProvider, mNewPriceTextView, mOldPriceTextView);
                } else {
                    showOldNewPrices(currencyProvider, product, mNewPriceTextView, mOldPriceTextView, new PriceProvider() {
                        @Override
                        public double getPrice(int currencyId) {
                            return product.lowestPrice(currencyId);
                        }
                    });
                }
            }
        }
    }

    public static void showDimensionPrices(final boolean isCatalogue, final ShopDimensionModel dimension, final CurrencyProvider currencyProvider, TextView mNewPriceTextView, TextView mOldPriceTextView) {
        mNewPriceTextView.setVisibility(isCatalogue ? View.GONE : View.VISIBLE);
        showOldNewPrices(currencyProvider, dimension, mNewPriceTextView, mOldPriceTextView, new PriceProvider() {
            @Override
            public double getPrice(int currencyId) {
                return dimension.price(currencyId);
            }
        });
    }
}
