/*
 * Declares one method, updateCartProducts, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface UpdateCartProductsListener {
    void updateCartProducts();
}
