/*
 * Declares one callback that receives the ShopCategoryModel that was picked, with no return value.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.shop.ShopCategoryModel;

public interface OnCategoryPickedListener {
    void onCategoryPicked(ShopCategoryModel category);
}
