/*
 * Connects the views of a flowers product row to its ViewHolder and routes four kinds of touch to
 * the holder's handlers: a long press on the root, and clicks on the photo, the add-to-cart button
 * and the view-more button. The constructor looks up each id, casts the view to the field's type
 * and attaches the listeners. unbind clears the fields, detaches those listeners and may run only
 * once.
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

public class ProductsListFlowersAdapter$ViewHolder$$ViewBinder<T extends ProductsListFlowersAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProductsListFlowersAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * The views that carry listeners are kept in their own fields so unbind can detach the
     * listeners after the holder's fields are nulled.
     */
    private View viewRoot;

    private View viewProductPhoto;

    private View viewAddToCart;

    private View viewViewMoreInfo;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an error quoting the description string if the id is missing
      // from the layout.
      view = finder.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onProductLongClicked'");
      target.mRoot = view;
      viewRoot = view;
      // The root gets a long-press listener and no click listener; it returns the holder's result,
      // which is true.
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onProductLongClicked();
        }
      });
      target.mProductName = finder.findRequiredViewAsType(source, R.id.product_name, "field 'mProductName'", TextView.class);
      // The photo is fetched as a plain View for the listener and cast separately for the field. A
      // view of another type makes castView fail with the quoted description.
      view = finder.findRequiredView(source, R.id.product_photo, "field 'mProductPhotoView' and method 'onProductPhotoClicked'");
      target.mProductPhotoView = (ImageView)finder.castView(view, R.id.product_photo, "field 'mProductPhotoView'");
      viewProductPhoto = view;
      // The debouncing listener drops a repeat click that arrives before the previous one has been
      // handled; the same applies to the add-to-cart and view-more buttons below.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onProductPhotoClicked();
        }
      });
      target.mOutOfStockHolder = finder.findRequiredViewAsType(source, R.id.out_of_stock_holder, "field 'mOutOfStockHolder'", ImageView.class);
      view = finder.findRequiredView(source, R.id.add_to_cart, "field 'mAddToCartView' and method 'onAddToCartClicked'");
      target.mAddToCartView = (TextView)finder.castView(view, R.id.add_to_cart, "field 'mAddToCartView'");
      viewAddToCart = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddToCartClicked();
        }
      });
      target.mPriceLabel = finder.findRequiredViewAsType(source, R.id.price_label, "field 'mPriceLabel'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
      target.mOldPriceView = finder.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPriceView'", TextView.class);
      view = finder.findRequiredView(source, R.id.view_more_info, "field 'mViewMoreInfoView' and method 'onViewMoreClicked'");
      target.mViewMoreInfoView = (TextView)finder.castView(view, R.id.view_more_info, "field 'mViewMoreInfoView'");
      viewViewMoreInfo = view;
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
      // The last step clears target, so a second unbind finds null here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRoot = null;
      target.mProductName = null;
      target.mProductPhotoView = null;
      target.mOutOfStockHolder = null;
      target.mAddToCartView = null;
      target.mPriceLabel = null;
      target.mPriceView = null;
      target.mOldPriceView = null;
      target.mViewMoreInfoView = null;

      // Each listener is removed from the view it was set on, so the views stop holding the
      // anonymous listeners and, through them, the holder.
      viewRoot.setOnLongClickListener(null);
      viewRoot = null;
      viewProductPhoto.setOnClickListener(null);
      viewProductPhoto = null;
      viewAddToCart.setOnClickListener(null);
      viewAddToCart = null;
      viewViewMoreInfo.setOnClickListener(null);
      viewViewMoreInfo = null;

      this.target = null;
    }
  }
}
