package com.ralvevex.app1019.components;

import com.ralvevex.app1019.models.settings.AppBrand;

/**
 * Declares how one AppBrand is saved and loaded, and whether one is available.
 */
public interface AppBrandManager {
    void store(AppBrand appBrand);
    AppBrand restore();

    boolean isValid();
}
