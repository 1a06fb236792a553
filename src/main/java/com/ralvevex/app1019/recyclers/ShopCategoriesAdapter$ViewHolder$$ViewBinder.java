/*
 * Wires a category row to its ViewHolder. The constructor looks up the name and image views and
 * stores them in the holder, then gives the row root a click handler that calls onCategoryClicked.
 * unbind reverses this, clearing both fields and the root's handler and then its target, so it
 * runs once per bind.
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
 * Fills the ViewHolder's name and image fields and routes row clicks to onCategoryClicked.
 */
public class ShopCategoriesAdapter$ViewHolder$$ViewBinder<T extends ShopCategoriesAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShopCategoriesAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click handler; the root view is not a field of the
     * holder.
     */
    private View categoryRootView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNameView = finder.findRequiredViewAsType(source, R.id.category_name, "field 'mNameView'", TextView.class);
      target.mImageView = finder.findRequiredViewAsType(source, R.id.category_image, "field 'mImageView'", ImageView.class);
      view = finder.findRequiredView(source, R.id.category_root, "method 'onCategoryClicked'");
      categoryRootView = view;
      // ButterKnife's debouncing listener drops a click that comes right after another, so a fast
      // double tap calls onCategoryClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCategoryClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNameView = null;
      target.mImageView = null;

      categoryRootView.setOnClickListener(null);
      categoryRootView = null;

      this.target = null;
    }
  }
}
