/*
 * Declares two overloads of onProductDescriptionClicked: one taking only a product id, the other
 * an ImageView placeholder, a ShopProductModel and a position. Implementers must define both.
 */
package com.ralvevex.app1019.fragments.interfaces;

import android.widget.ImageView;

import com.ralvevex.app1019.models.shop.ShopProductModel;

public interface OnProductDescriptionClickListener {
    void onProductDescriptionClicked(int productId);
    void onProductDescriptionClicked(ImageView placeholder, ShopProductModel product, int productPosition);
}
