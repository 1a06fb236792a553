/*
 * Declares one method that returns an AppSettings object to whoever holds the implementer.
 */
package com.ralvevex.app1019.fragments.interfaces;

import com.ralvevex.app1019.models.settings.AppSettings;

public interface AppSettingsProvider {
    AppSettings provideAppSettings();
}
