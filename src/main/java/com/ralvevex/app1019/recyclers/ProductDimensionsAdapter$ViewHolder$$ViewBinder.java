/*
 * Connects a ProductDimensionsAdapter.ViewHolder to the views of its row. The constructor looks up
 * five required views by id into the holder's fields and sends clicks on the row root to
 * onDimensionClicked. unbind later reverses all of it. The root view is kept so that its click
 * listener can be removed on unbind.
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

public class ProductDimensionsAdapter$ViewHolder$$ViewBinder<T extends ProductDimensionsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProductDimensionsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View rootView;

    /**
     * Each lookup is required, so a row layout lacking any of these ids fails during binding. The
     * quoted text names the field or method in that failure message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRadioButton = finder.findRequiredViewAsType(source, R.id.radio_button, "field 'mRadioButton'", ImageView.class);
      target.mDimensionTitleView = finder.findRequiredViewAsType(source, R.id.dimension_title, "field 'mDimensionTitleView'", TextView.class);
      target.mDiscountView = finder.findRequiredViewAsType(source, R.id.discount, "field 'mDiscountView'", TextView.class);
      target.mDimensionPriceView = finder.findRequiredViewAsType(source, R.id.dimension_price, "field 'mDimensionPriceView'", TextView.class);
      target.mOldDimensionPrice = finder.findRequiredViewAsType(source, R.id.old_dimension_price, "field 'mOldDimensionPrice'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.root, "method 'onDimensionClicked'");
      rootView = view;
      // DebouncingOnClickListener drops a click that arrives right after another, so quick
      // repeated taps reach onDimensionClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDimensionClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, since target is cleared at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRadioButton = null;
      target.mDimensionTitleView = null;
      target.mDiscountView = null;
      target.mDimensionPriceView = null;
      target.mOldDimensionPrice = null;

      rootView.setOnClickListener(null);
      rootView = null;

      this.target = null;
    }
  }
}
