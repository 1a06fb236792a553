/*
 * Contract for types that compute a total price from user points.
 */
package com.ralvevex.app1019.models;

public interface TotalPriceable {

	double totalPrice(int userPoints);
}
