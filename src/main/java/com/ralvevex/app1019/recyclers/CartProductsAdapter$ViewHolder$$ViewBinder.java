/*
 * Connects a cart row's views to a CartProductsAdapter.ViewHolder and later removes those
 * connections. bind creates an InnerUnbinder. Its constructor looks up five required views by id
 * and stores them in the holder's fields. It then hooks the remove button and the row root to the
 * holder's two click methods. The unbinder keeps both clickable views, so unbind can detach their
 * listeners and then null every field it set.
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

/**
 * Fills the ViewHolder's view fields and routes the remove button and row clicks.
 */
public class CartProductsAdapter$ViewHolder$$ViewBinder<T extends CartProductsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CartProductsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View removeButtonView;
    private View productRootView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is missing or the view has another type; the quoted
      // text only names the field in that error message.
      target.mPhotoView = finder.findRequiredViewAsType(source, R.id.product_photo, "field 'mPhotoView'", ImageView.class);
      target.mNameView = finder.findRequiredViewAsType(source, R.id.product_name, "field 'mNameView'", TextView.class);
      target.mDimensionView = finder.findRequiredViewAsType(source, R.id.product_dimension, "field 'mDimensionView'", TextView.class);
      target.mQuantityView = finder.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantityView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.product_price, "field 'mPriceView'", TextView.class);
      view = finder.findRequiredView(source, R.id.remove_button, "method 'onRemoveClicked'");
      removeButtonView = view;
      // The listener is debounced: a second tap that arrives before the first has been handled is
      // dropped, so a quick double tap calls onRemoveClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRemoveClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.product_root, "method 'onProductClicked'");
      productRootView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onProductClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first one nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPhotoView = null;
      target.mNameView = null;
      target.mDimensionView = null;
      target.mQuantityView = null;
      target.mPriceView = null;

      removeButtonView.setOnClickListener(null);
      removeButtonView = null;
      productRootView.setOnClickListener(null);
      productRootView = null;

      this.target = null;
    }
  }
}
