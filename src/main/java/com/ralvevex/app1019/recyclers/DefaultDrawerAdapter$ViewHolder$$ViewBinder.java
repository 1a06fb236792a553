/*
 * Attaches the icon and title views of a DefaultDrawerAdapter.ViewHolder and routes taps on the
 * row root to onItemClicked; unbind undoes both. The holder is also used with any other layout
 * passed to its adapter, so each such layout has to provide all three ids, or the required lookups
 * throw.
 */
package com.ralvevex.app1019.recyclers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class DefaultDrawerAdapter$ViewHolder$$ViewBinder<T extends DefaultDrawerAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DefaultDrawerAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View drawerItemRootView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mIconView = finder.findRequiredViewAsType(source, R.id.drawer_item_icon, "field 'mIconView'", ImageView.class);
      target.mTitleView = finder.findRequiredViewAsType(source, R.id.drawer_item_title, "field 'mTitleView'", TextView.class);
      view = finder.findRequiredView(source, R.id.drawer_item_root, "method 'onItemClicked'");
      drawerItemRootView = view;
      // The listener is debounced, so a double tap runs the item's action once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIconView = null;
      target.mTitleView = null;

      // The root view is kept here because the holder has no field for it, and this reference is
      // needed to remove the listener.
      drawerItemRootView.setOnClickListener(null);
      drawerItemRootView = null;

      this.target = null;
    }
  }
}
