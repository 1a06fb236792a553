/*
 * Supplies one NavigationItemsOrderManager per component that keeps the ordered NavigationItem
 * list in memory and as Gson JSON in SharedPreferences. store replaces both copies, and restore
 * loads the memory copy from preferences only while it is empty. getNavigationItemTitle searches
 * only the memory copy, so it finds items only after store or restore has run on this instance.
 */
package com.ralvevex.app1019.components.modules;

import android.content.SharedPreferences;

import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.models.settings.NavigationItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dagger.Module;
import dagger.Provides;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Module
public class NavigationItemsOrderManagerModule {

    private static final String NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF";

    @Provides
    @Singleton
    NavigationItemsOrderManager provideNavigationItemsOrderManager(final Gson gson, final SharedPreferences preferences){
        return new NavigationItemsOrderManager(){

            // This cache is shared by store, restore and the title lookup, and restore returns
            // this same list object to callers.
            private List<NavigationItem> mNavigationItems = new ArrayList<>();

            @Override
            public void store(List<NavigationItem> deliveryProviders) {
                mNavigationItems.clear();
                mNavigationItems.addAll(deliveryProviders);
                String json = gson.toJson(deliveryProviders);
                preferences.edit().putString(NAVIGATION_ITEMS_PREF, json).apply();
            }

            @Override
            public List<NavigationItem> restore() {
                // An empty cache triggers a reload on each call, so a stored empty list is read
                // and parsed again every time.
                if (mNavigationItems.isEmpty()) {
                    String json = preferences.getString(NAVIGATION_ITEMS_PREF, "");
                    Type navigationItemsType = new TypeToken<ArrayList<NavigationItem>>(){}.getType();
                    List<NavigationItem> navigationItems = gson.fromJson(json, navigationItemsType);
                    // Nothing stored yet parses to null
                    if (navigationItems != null) {
                        mNavigationItems.addAll(navigationItems);
                    }
                }

                return mNavigationItems;
            }

            @Override
            public boolean isValid() {
                List<NavigationItem> shopCategories = restore();
                // restore always returns the non-null cache field, so the result is true only when
                // at least one item is available.
                return shopCategories != null && shopCategories.isEmpty() == false;
            }

            @Override
            public String getNavigationItemTitle(int type) {
                // Reads the cache without calling restore, so after a fresh start this returns
                // null until store or restore has filled it.
                if(mNavigationItems != null) {
                    for (NavigationItem navigationItem : mNavigationItems) {
                        // The first match wins: with cached types 3, 5 and 3, asking for 3 returns
                        // the first item's name, and asking for 4 falls through to null.
                        if (navigationItem.type() == type) {
                            return navigationItem.name();
                        }
                    }
                }

                return null;
            }
        };
    }
}
