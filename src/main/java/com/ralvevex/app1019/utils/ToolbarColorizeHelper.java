/*
 * Tints every part of a toolbar that exists at call time with one colour. Title and subtitle get a
 * text colour, and each present icon is passed through ColorFilterHelper and set back.
 */
package com.ralvevex.app1019.utils;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Paints a toolbar's title, navigation, overflow and menu icons in one colour, for toolbars whose
 * background is not the brand colour.
 */
public class ToolbarColorizeHelper {

    public static void colorizeToolbar(Toolbar toolbar, int color) {
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);

        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            ColorFilterHelper.colorifyDrawable(navigationIcon, color);
            // The tinted drawable is set again so the toolbar uses it.
            toolbar.setNavigationIcon(navigationIcon);
        }

        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            ColorFilterHelper.colorifyDrawable(overflowIcon, color);
            toolbar.setOverflowIcon(overflowIcon);
        }

        // Only items already in the menu are covered, so items inflated after this call keep their
        // own colours.
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                ColorFilterHelper.colorifyDrawable(icon, color);
                item.setIcon(icon);
            }
        }
    }
}
