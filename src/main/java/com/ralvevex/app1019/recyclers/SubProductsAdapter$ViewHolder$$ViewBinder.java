/*
 * Hooks a sub-product row's views to the ViewHolder and its minus and plus buttons to
 * onMinusClicked and onPlusClicked. The constructor looks up each view by id in source, stores it
 * in the matching holder field and gives both buttons a debouncing click handler. It keeps the two
 * button views itself so unbind can take those handlers off. unbind then nulls all six holder
 * fields and its target, so it runs once per bind.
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
 * Fills the ViewHolder's view fields and routes the -/+ buttons to their click methods.
 */
public class SubProductsAdapter$ViewHolder$$ViewBinder<T extends SubProductsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SubProductsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View minusButtonView;
    private View plusButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mPhotoView = finder.findRequiredViewAsType(source, R.id.sub_product_photo, "field 'mPhotoView'", ImageView.class);
      target.mNameView = finder.findRequiredViewAsType(source, R.id.sub_product_name, "field 'mNameView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.sub_product_price, "field 'mPriceView'", TextView.class);
      // Each button is found once as a plain View, which is used both for the field and for the
      // click handler. castView then converts it to the field's declared type and throws, naming
      // the field, if the layout holds another type.
      view = finder.findRequiredView(source, R.id.minus_button, "field 'mMinusButton' and method 'onMinusClicked'");
      target.mMinusButton = finder.castView(view, R.id.minus_button, "field 'mMinusButton'");
      minusButtonView = view;
      // Debounced, so a fast double tap calls onMinusClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMinusClicked();
        }
      });
      target.mQuantityView = finder.findRequiredViewAsType(source, R.id.sub_product_quantity, "field 'mQuantityView'", TextView.class);
      view = finder.findRequiredView(source, R.id.plus_button, "field 'mPlusButton' and method 'onPlusClicked'");
      target.mPlusButton = finder.castView(view, R.id.plus_button, "field 'mPlusButton'");
      plusButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlusClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPhotoView = null;
      target.mNameView = null;
      target.mPriceView = null;
      target.mMinusButton = null;
      target.mQuantityView = null;
      target.mPlusButton = null;

      // Removing the handlers matters because they hold target. Left in place, a tap after unbind
      // would call into a holder whose fields are now null.
      minusButtonView.setOnClickListener(null);
      minusButtonView = null;
      plusButtonView.setOnClickListener(null);
      plusButtonView = null;

      this.target = null;
    }
  }
}
