/*
 * Callback that receives the PurchaseModel of a clicked purchase.
 */
package com.ralvevex.app1019.fragments.history;

import com.ralvevex.app1019.models.history.PurchaseModel;

public interface OnPurchaseClickedListener {
    void onPurchaseClicked(PurchaseModel purchaseType);
}
