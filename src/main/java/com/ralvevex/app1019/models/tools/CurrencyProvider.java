/*
 * Declares the one method through which an implementer hands out a Currency.
 */
package com.ralvevex.app1019.models.tools;

import com.ralvevex.app1019.models.settings.Currency;

public interface CurrencyProvider {
    Currency provideCurrency();
}
