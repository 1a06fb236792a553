/*
 * Declares one callback that receives the ShopProductModel added to the cart.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.shop.ShopProductModel;

public interface OnProductAddedToCartListener {
    void onProductAddedToCart(ShopProductModel product);
}
