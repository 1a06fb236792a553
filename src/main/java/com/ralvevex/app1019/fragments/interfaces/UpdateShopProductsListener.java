/*
 * Declares one method, updateShopProducts, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface UpdateShopProductsListener {
    void updateShopProducts();
}
