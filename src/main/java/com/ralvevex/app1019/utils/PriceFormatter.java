/*
 * Renders prices as the currency symbol followed by the amount with two decimals, using the plain,
 * discounted or total price for the currency's id.
 */
package com.ralvevex.app1019.utils;

import com.ralvevex.app1019.models.Priceable;
import com.ralvevex.app1019.models.TotalPriceable;
import com.ralvevex.app1019.models.settings.Currency;
import com.ralvevex.app1019.models.shop.Discountable;

import java.util.Locale;

public class PriceFormatter {

	private static final String PRICE_FORMAT = "%.2f";
	
	public static String format(Currency currency, Priceable priceable) {
		return getFormattedPrice(currency.symbol(), priceable.price(currency.id()));
	}
	
	public static String format(Currency currency, Discountable discountable) {
		return getFormattedPrice(currency.symbol(), discountable.discountedPrice(currency.id()));
	}
	
	public static String format(Currency currency, TotalPriceable discountable) {
		return getFormattedPrice(currency.symbol(), discountable.totalPrice(currency.id()));
	}
	
	public static String format(Currency currency, double price) {
		return getFormattedPrice(currency.symbol(), price);
	}
	
	private static String getFormattedPrice(String currencySymbol, double price) {
		StringBuilder builder = new StringBuilder()
				.append(currencySymbol)
				.append(PRICE_FORMAT);
		// The symbol becomes part of the format string, and the decimal separator follows the
		// device locale. For example, "$" and 3.5 give "$3.50" in an English locale and "$3,50" in
		// a German one.
		return String.format(Locale.getDefault(), builder.toString(), price);
	}
}
