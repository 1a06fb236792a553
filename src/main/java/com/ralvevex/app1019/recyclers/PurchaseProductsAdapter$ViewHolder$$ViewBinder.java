/*
 * Attaches the four text views of a purchased-product row to the ViewHolder and detaches them.
 * bind returns an InnerUnbinder that looks each view up by id in source and assigns it. unbind
 * nulls the fields and its target, so it can run once per bind and throws on a second call.
 */
package com.ralvevex.app1019.recyclers;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Fills the ViewHolder's four text fields by id.
 */
public class PurchaseProductsAdapter$ViewHolder$$ViewBinder<T extends PurchaseProductsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PurchaseProductsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mNameView = finder.findRequiredViewAsType(source, R.id.product_name, "field 'mNameView'", TextView.class);
      target.mDimensionView = finder.findRequiredViewAsType(source, R.id.product_dimension, "field 'mDimensionView'", TextView.class);
      // The quantity view uses the plain id quantity, without the product_ prefix the others have,
      // so the row layout must use that exact id.
      target.mQuantityView = finder.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantityView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.product_price, "field 'mPriceView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNameView = null;
      target.mDimensionView = null;
      target.mQuantityView = null;
      target.mPriceView = null;

      this.target = null;
    }
  }
}
