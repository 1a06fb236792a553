/*
 * Connects a ProductsListAdapter.ViewHolder to its product row. It fills nine view fields by id
 * and attaches click and long-click handlers to three views: the photo, the add-to-cart button and
 * the description area. All three long clicks go to the same onDescriptionLongClicked, while each
 * click goes to its own method. The three views are kept so that unbind can detach their listeners
 * before clearing the holder's fields.
 */
package com.ralvevex.app1019.recyclers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class ProductsListAdapter$ViewHolder$$ViewBinder<T extends ProductsListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProductsListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the listeners set on this view.
     */
    private View productPhotoView;

    private View addToCartButtonView;

    private View descriptionContainerView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mAddIcon = finder.findRequiredViewAsType(source, R.id.add_icon, "field 'mAddIcon'", ImageView.class);
      target.mAddText = finder.findRequiredViewAsType(source, R.id.add_text, "field 'mAddText'", TextView.class);
      View view;
      // One lookup serves the field and both listeners, so the message names all three users of
      // the product_photo id. The cast then checks that the view is an ImageView.
      view = finder.findRequiredView(source, R.id.product_photo, "field 'mProductPhotoView', method 'onProductPhotoClicked', and method 'onDescriptionLongClicked'");
      target.mProductPhotoView = (ImageView) finder.castView(view, R.id.product_photo, "field 'mProductPhotoView'");
      productPhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onProductPhotoClicked();
        }
      });
      // The long-click result is passed through from the holder; a true value tells Android the
      // long press was handled.
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onDescriptionLongClicked();
        }
      });
      target.mOutOfStockHolder = finder.findRequiredViewAsType(source, R.id.out_of_stock_holder, "field 'mOutOfStockHolder'", ImageView.class);
      target.mTitleView = finder.findRequiredViewAsType(source, R.id.product_name, "field 'mTitleView'", TextView.class);
      target.mQuantityView = finder.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantityView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.product_price, "field 'mPriceView'", TextView.class);
      target.mOldPrice = finder.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPrice'", TextView.class);
      // Same pattern as the photo: the button is stored as a RelativeLayout field and gets its own
      // click handler plus the shared long-click one.
      view = finder.findRequiredView(source, R.id.add_to_cart_button, "field 'mButtonView', method 'onAddToCartClicked', and method 'onDescriptionLongClicked'");
      target.mButtonView = (RelativeLayout) finder.castView(view, R.id.add_to_cart_button, "field 'mButtonView'");
      addToCartButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddToCartClicked();
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onDescriptionLongClicked();
        }
      });
      // The description container backs no field. It is looked up only to carry listeners, so this
      // private reference is the only thing keeping it for unbind.
      view = finder.findRequiredView(source, R.id.description_container, "method 'onDescriptionClicked' and method 'onDescriptionLongClicked'");
      descriptionContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDescriptionClicked();
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onDescriptionLongClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second call, because target is set to null at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mAddIcon = null;
      target.mAddText = null;
      target.mProductPhotoView = null;
      target.mOutOfStockHolder = null;
      target.mTitleView = null;
      target.mQuantityView = null;
      target.mPriceView = null;
      target.mOldPrice = null;
      target.mButtonView = null;

      // Each kept view loses both its listeners, since each was given a click handler and a
      // long-click handler.
      productPhotoView.setOnClickListener(null);
      productPhotoView.setOnLongClickListener(null);
      productPhotoView = null;
      addToCartButtonView.setOnClickListener(null);
      addToCartButtonView.setOnLongClickListener(null);
      addToCartButtonView = null;
      descriptionContainerView.setOnClickListener(null);
      descriptionContainerView.setOnLongClickListener(null);
      descriptionContainerView = null;

      this.target = null;
    }
  }
}
