package com.ralvevex.app1019.recyclers;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.DrawerItem;

import java.util.List;

/**
 * Drawer rows of the fashion template: centred dark titles on the full-width translucent white
 * drawer, with an optional icon. A tap runs the item's runnable. A null icon id leaves the icon
 * hidden.
 */
public class FashionDrawerAdapter extends DefaultDrawerAdapter {

    public FashionDrawerAdapter(List<DrawerItem> items) {
        super(items, R.layout.drawer_fashion_item);
    }
}
