/*
 * Declares one callback that hands over the shop products, a PurchaseDelivery and a basket string
 * together in a single call, so the implementer gets all three at once.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.shop.PurchaseDelivery;
import com.ralvevex.app1019.models.shop.ShopProductModel;

import java.util.List;

public interface OnAddPaymentInfoClickedListener {
    void onAddPaymentInfoClicked(List<ShopProductModel> products, PurchaseDelivery deliveryInfo, String basket);
}
