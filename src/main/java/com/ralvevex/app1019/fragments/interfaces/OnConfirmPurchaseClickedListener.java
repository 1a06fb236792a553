/*
 * Declares one callback that receives a ProgressButton along with an int price and a currency
 * string.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.views.ProgressButton;

public interface OnConfirmPurchaseClickedListener {
    void onConfirmPurchaseClicked(ProgressButton button, int price, String currency);
}
