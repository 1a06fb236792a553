/*
 * Joins first and last names with a space and falls back to "Someone" when both are empty; a first
 * name alone keeps its trailing space.
 */
package com.ralvevex.app1019.utils;

public final class NameUtils {

	public static String buildFullName(String firstName, String lastName) {
		String name;
		final boolean isFirstNameEmpty = Utils.isEmpty(firstName);
		final boolean isLastNameEmpty = Utils.isEmpty(lastName);
		if (isFirstNameEmpty && isLastNameEmpty) {
			name = "Someone";
		} else {
			StringBuilder nameBuilder = new StringBuilder();
			if (!isFirstNameEmpty) {
				nameBuilder.append(firstName).append(' ');
			}
			if (!isLastNameEmpty) {
				nameBuilder.append(lastName);
			}
			name = nameBuilder.toString();
		}
		return name;
	}
}
