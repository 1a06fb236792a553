/*
 * Declares one callback that receives the ShopProductModel that was long-tapped.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.shop.ShopProductModel;

public interface OnProductLongTapListener {
    void onProductLongTap(ShopProductModel product);
}
