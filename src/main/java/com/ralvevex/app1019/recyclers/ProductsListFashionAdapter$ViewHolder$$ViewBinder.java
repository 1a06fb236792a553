/*
 * Wires the views of a fashion product row into its ViewHolder and routes touches on the row's
 * root to the holder's handlers. bind creates an InnerUnbinder. Its constructor looks up each
 * required view by id, stores it in the holder's field and attaches the listeners. unbind reverses
 * this once, nulling the fields and detaching the listeners.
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

public class ProductsListFashionAdapter$ViewHolder$$ViewBinder<T extends ProductsListFashionAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProductsListFashionAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View viewProductRoot;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an error that quotes the description string if the layout
      // lacks the id, so the inflated layout must contain every id used here.
      view = finder.findRequiredView(source, R.id.product_root, "field 'mRoot', method 'onProductClicked', and method 'onProductLongClicked'");
      target.mRoot = view;
      // The root is also kept here so unbind can still detach its listeners after target.mRoot has
      // been cleared.
      viewProductRoot = view;
      // Clicks go through ButterKnife's debouncing listener, which drops a repeat click that
      // arrives before the previous one has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onProductClicked();
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          // The holder's result is returned unchanged; onProductLongClicked returns true, so the
          // long press is consumed and no click follows it.
          return target.onProductLongClicked();
        }
      });
      target.mProductPhotoView = finder.findRequiredViewAsType(source, R.id.product_photo, "field 'mProductPhotoView'", ImageView.class);
      target.mOutOfStockHolder = finder.findRequiredViewAsType(source, R.id.out_of_stock_holder, "field 'mOutOfStockHolder'", ImageView.class);
      target.mTitleView = finder.findRequiredViewAsType(source, R.id.product_name, "field 'mTitleView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.product_price, "field 'mPriceView'", TextView.class);
      target.mOldPrice = finder.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPrice'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The last step clears target, so a second call finds null here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRoot = null;
      target.mProductPhotoView = null;
      target.mOutOfStockHolder = null;
      target.mTitleView = null;
      target.mPriceView = null;
      target.mOldPrice = null;

      viewProductRoot.setOnClickListener(null);
      viewProductRoot.setOnLongClickListener(null);
      viewProductRoot = null;

      this.target = null;
    }
  }
}
