/*
 * Connects a purchase row's four TextViews to the ViewHolder and later disconnects them. bind
 * hands off to InnerUnbinder, whose constructor looks up each view in source and stores it in the
 * holder's field. unbind nulls those fields and its own target, so it can run only once per bind.
 */
package com.ralvevex.app1019.recyclers;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Binds the four text fields of a purchase row by id.
 */
public class MyPurchasesAdapter$ViewHolder$$ViewBinder<T extends MyPurchasesAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyPurchasesAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
      // quoted field name goes into that error message.
      target.mOrderedTimeView = finder.findRequiredViewAsType(source, R.id.purchase_ordered_time, "field 'mOrderedTimeView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.purchase_price, "field 'mPriceView'", TextView.class);
      target.mStatusView = finder.findRequiredViewAsType(source, R.id.purchase_status, "field 'mStatusView'", TextView.class);
      target.mDeliveredTimeView = finder.findRequiredViewAsType(source, R.id.purchase_delivered_time, "field 'mDeliveredTimeView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mOrderedTimeView = null;
      target.mPriceView = null;
      target.mStatusView = null;
      target.mDeliveredTimeView = null;

      this.target = null;
    }
  }
}
