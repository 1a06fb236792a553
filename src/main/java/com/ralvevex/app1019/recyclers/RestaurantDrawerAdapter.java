package com.ralvevex.app1019.recyclers;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.DrawerItem;

import java.util.List;

/**
 * Drawer rows of the restaurant template: light titles and icons on the full-width translucent
 * black drawer. A tap runs the item's runnable. A null icon id leaves the icon hidden.
 */
public class RestaurantDrawerAdapter extends DefaultDrawerAdapter {

    public RestaurantDrawerAdapter(List<DrawerItem> items) {
        super(items, R.layout.drawer_restaurant_item);
    }
}
