/*
 * bind fetches Resources and Theme from the source's context so that the InnerUnbinder can first
 * set BaseActivity's colour through bindToTarget and then MenuActivity's four views. unbind clears
 * those views and the target but leaves the colour, a plain int, as it is; a second unbind throws
 * IllegalStateException.
 */
package com.ralvevex.app1019.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralvevex.app1019.R;

public class MenuActivity$$ViewBinder<T extends MenuActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends MenuActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      this.target = target;

      // The base colour is bound here, through the parent's static helper, because this bind
      // replaces the parent's bind rather than calling it.
      BaseActivity$$ViewBinder.bindToTarget(target, res, theme);
      target.mDrawer = finder.findRequiredViewAsType(source, R.id.menu_activity_root, "field 'mDrawer'", DrawerLayout.class);
      target.mDrawerContainer = finder.findRequiredViewAsType(source, R.id.drawer_container, "field 'mDrawerContainer'", RelativeLayout.class);
      target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
      // mStatusBar takes any View, so findRequiredView only checks that the id exists and makes no
      // type cast.
      target.mStatusBar = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDrawer = null;
      target.mDrawerContainer = null;
      target.mToolbar = null;
      target.mStatusBar = null;

      this.target = null;
    }
  }
}
