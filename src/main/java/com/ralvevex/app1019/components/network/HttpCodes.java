/*
 * Holds HTTP status constants. RestModule's interceptor compares responses against the 401 value.
 */
package com.ralvevex.app1019.components.network;

public interface HttpCodes {

    int UNAUTHORIZED = 401;
}
