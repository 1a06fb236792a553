/*
 * Wires a BookingServiceItemsAdapter.ViewHolder to its service_item row. bind reads Resources from
 * the finder's context and passes them to InnerUnbinder, whose constructor fills the five view
 * fields and the three label strings. unbind clears only the view fields; the label strings stay
 * set because they hold no view references. A second unbind throws because target is already null.
 */
package com.ralvevex.app1019.recyclers;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class BookingServiceItemsAdapter$ViewHolder$$ViewBinder<T extends BookingServiceItemsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Resources are resolved once here so the constructor can fill the string fields without
    // needing a view of its own.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends BookingServiceItemsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      target.mRoot = finder.findRequiredViewAsType(source, R.id.service_item_root, "field 'mRoot'", LinearLayout.class);
      target.mTitleView = finder.findRequiredViewAsType(source, R.id.service_item_title, "field 'mTitleView'", TextView.class);
      target.mDurationView = finder.findRequiredViewAsType(source, R.id.duration, "field 'mDurationView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
      target.mAddButton = finder.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", TextView.class);

      // These labels come from string resources and are read by ViewHolder.bind when it builds the
      // duration text.
      target.mDurationLabel = res.getString(R.string.DURATION);
      target.mWaitingLabel = res.getString(R.string.WAITING);
      target.mGroupServiceLabel = res.getString(R.string.GROUP_SERVICE);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRoot = null;
      target.mTitleView = null;
      target.mDurationView = null;
      target.mPriceView = null;
      target.mAddButton = null;

      this.target = null;
    }
  }
}
