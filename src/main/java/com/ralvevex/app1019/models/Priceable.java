/*
 * Contract for types whose price is computed from a user's points.
 */
package com.ralvevex.app1019.models;

public interface Priceable {

	double price(int userPoints);
}
