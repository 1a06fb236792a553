/*
 * Connects a ProductsListRestaurantAdapter.ViewHolder to its item layout. bind returns an
 * InnerUnbinder whose constructor looks up each required view in source through the Finder and
 * stores it in the holder's fields. It also attaches listeners that forward one long press and
 * three clicks to the holder's handler methods. The four views that carry listeners are also kept
 * in the unbinder's own fields, so unbind can detach those listeners after it has nulled the
 * holder's fields. unbind works once per binding, and a second call throws.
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

public class ProductsListRestaurantAdapter$ViewHolder$$ViewBinder<T extends ProductsListRestaurantAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call builds a new unbinder, so binding the same holder twice yields two separate sets
    // of stored views and listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProductsListRestaurantAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Holds the root view so unbind can remove its long-click listener; the three fields below do
     * the same for the photo, add-to-cart and view-more views.
     */
    private View view2131689634;

    private View view2131689825;

    private View view2131689910;

    private View view2131689911;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the holder field and method that depend on this view, for the
      // Finder to report if the id is absent from source.
      view = finder.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onRootLongClicked'");
      target.mRoot = view;
      view2131689634 = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          // The holder's return value is passed straight back, so the holder decides whether the
          // long press is consumed.
          return target.onRootLongClicked();
        }
      });
      target.mProductName = finder.findRequiredViewAsType(source, R.id.product_name, "field 'mProductName'", TextView.class);
      target.mProductDescription = finder.findRequiredViewAsType(source, R.id.product_description, "field 'mProductDescription'", TextView.class);
      view = finder.findRequiredView(source, R.id.product_photo, "field 'mProductPhotoView' and method 'onProductPhotoClicked'");
      // castView gives the field its ImageView type while keeping the same view that receives the
      // click listener below.
      target.mProductPhotoView = finder.castView(view, R.id.product_photo, "field 'mProductPhotoView'");
      view2131689825 = view;
      // DebouncingOnClickListener calls doClick, which forwards to the holder, so rapid repeated
      // taps do not all reach the handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onProductPhotoClicked();
        }
      });
      target.mOutOfStockHolder = finder.findRequiredViewAsType(source, R.id.out_of_stock_holder, "field 'mOutOfStockHolder'", ImageView.class);
      view = finder.findRequiredView(source, R.id.add_to_cart, "field 'mAddToCartView' and method 'onAddToCartClicked'");
      target.mAddToCartView = view;
      view2131689910 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddToCartClicked();
        }
      });
      target.mAddToCartLabel = finder.findRequiredViewAsType(source, R.id.add_to_cart_label, "field 'mAddToCartLabel'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
      target.mOldPriceView = finder.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPriceView'", TextView.class);
      // view_more_info has no holder field; it is looked up only to attach its click handler, so
      // this unbinder is the only place that keeps it.
      view = finder.findRequiredView(source, R.id.view_more_info, "method 'onViewMoreClicked'");
      view2131689911 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewMoreClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRoot = null;
      target.mProductName = null;
      target.mProductDescription = null;
      target.mProductPhotoView = null;
      target.mOutOfStockHolder = null;
      target.mAddToCartView = null;
      target.mAddToCartLabel = null;
      target.mPriceView = null;
      target.mOldPriceView = null;

      // Listeners are removed through the stored views, since view_more_info has no holder field
      // and the holder fields were just nulled.
      view2131689634.setOnLongClickListener(null);
      view2131689634 = null;
      view2131689825.setOnClickListener(null);
      view2131689825 = null;
      view2131689910.setOnClickListener(null);
      view2131689910 = null;
      view2131689911.setOnClickListener(null);
      view2131689911 = null;

      this.target = null;
    }
  }
}
