/*
 * Single-method contract that returns the logged-in user's id as a boxed Integer.
 */
package com.ralvevex.app1019.fragments.account;

public interface LoggedUserIdProvider {

    Integer provideLoggedUserId();
}
