/*
 * Declares one callback that receives the ShopProductModel removed from the cart.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.shop.ShopProductModel;

public interface OnProductRemovedFromCartListener {
    void onProductRemovedFromCart(ShopProductModel product);
}
