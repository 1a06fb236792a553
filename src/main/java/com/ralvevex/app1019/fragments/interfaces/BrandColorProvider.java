/*
 * Declares one method that returns the brand color as a plain int.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface BrandColorProvider {
    int provideBrandColor();
}
