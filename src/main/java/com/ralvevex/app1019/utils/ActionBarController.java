/*
 * Switches the toolbar between a drawer mode and a back-navigation mode for one activity. The
 * constructor wires a drawer toggle into the drawer and syncs it once. turnOn shows the hamburger
 * and unlocks the drawer. turnOff shows the up arrow, routes its clicks to onClick and locks the
 * drawer closed. Both modes reuse the same toggle, so they can be switched back and forth
 * repeatedly.
 */
package com.ralvevex.app1019.utils;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.templates.AbstractTemplate;

public class ActionBarController implements View.OnClickListener {

    private final DrawerLayout mDrawer;
    private final Toolbar mToolbar;
    private final AbstractTemplate mTemplate;
    private final ActionBarDrawerToggle mDrawerToggle;
    private final AppCompatActivity mActivity;

    public ActionBarController(final AppCompatActivity activity, final DrawerLayout drawer, Toolbar toolbar, AbstractTemplate template) {
        mActivity = activity;
        mDrawer = drawer;
        mToolbar = toolbar;
        mTemplate = template;
        mDrawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Any open soft keyboard is dismissed each time the drawer finishes opening.
                SoftKeyboardUtils.hideKeyboard(activity);
            }
        };
        mDrawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    public void turnOn() {
        // remove the back button in the action bar
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerToggle.setToolbarNavigationClickListener(null);
        mDrawerToggle.syncState();
        // A zero id keeps the icon the toggle just set rather than a template icon.
        int iconId = mTemplate.drawerIconId();
        if (iconId != 0) {
            mToolbar.setNavigationIcon(iconId);
        }
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void turnOff() {
        // remove hamburger
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // show back button
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clicks on the up arrow now reach onClick, which pops one fragment back-stack entry.
        mDrawerToggle.setToolbarNavigationClickListener(this);
        mDrawerToggle.syncState();
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onClick(View v) {
        mActivity.getSupportFragmentManager().popBackStack();
    }
}
