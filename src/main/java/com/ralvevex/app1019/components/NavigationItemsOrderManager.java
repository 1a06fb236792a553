/*
 * Declares how the ordered NavigationItem list is saved and loaded, and how an item's name is
 * looked up by its type number.
 */
package com.ralvevex.app1019.components;

import com.ralvevex.app1019.models.settings.NavigationItem;

import java.util.List;

public interface NavigationItemsOrderManager {
    void store(List<NavigationItem> deliveryProviders);
    List<NavigationItem> restore();

    boolean isValid();
    String getNavigationItemTitle(int type);
}
