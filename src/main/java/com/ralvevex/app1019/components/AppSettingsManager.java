package com.ralvevex.app1019.components;

import com.ralvevex.app1019.models.settings.AppSettings;

/**
 * Declares how one AppSettings object is saved and loaded, and whether one is available.
 */
public interface AppSettingsManager {
    void store(AppSettings appSettings);
    AppSettings restore();

    boolean isValid();
}
