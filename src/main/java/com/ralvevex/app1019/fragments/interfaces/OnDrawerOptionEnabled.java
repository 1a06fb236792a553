/*
 * Declares one method that returns a boolean saying whether the drawer is enabled.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnDrawerOptionEnabled {
    boolean isDrawerEnabled();
}
