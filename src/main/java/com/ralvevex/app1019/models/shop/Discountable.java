package com.ralvevex.app1019.models.shop;

/**
 * Something sold with a percentage discount. PriceFormatter formats it by its discounted price.
 */
public interface Discountable {

	boolean isDiscount();

	double discountedPrice(int currencyId);
}
