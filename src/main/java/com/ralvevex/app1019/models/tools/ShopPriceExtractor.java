/*
 * Picks one price value for a currency from a price list.
 */
package com.ralvevex.app1019.models.tools;

import com.ralvevex.app1019.models.Price;

import java.util.List;

public class ShopPriceExtractor {
    
    /**
     * A currencyId of -1 takes the first price; an empty list or an id with no matching price
     * gives 0, e.g. currency 5 missing from the list returns 0.0.
     */
    public static double extract(List<Price> prices, int currencyId) {
        double itemPrice = 0;
        if (!prices.isEmpty()) {
            if (currencyId != -1) {
                for (Price price : prices) {
                    if (price.currencyId() == currencyId) {
                        itemPrice = price.value();
                        break;
                    }
                }
            } else {
                itemPrice = prices.get(0).value();
            }
        }
        
        return itemPrice;
    }
}
