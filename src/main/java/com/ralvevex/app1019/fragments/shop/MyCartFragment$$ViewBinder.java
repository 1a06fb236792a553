/*
 * Binds MyCartFragment's recycler field and the continue button's click handler from a given
 * source view, and undoes both on unbind.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class MyCartFragment$$ViewBinder<T extends MyCartFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyCartFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the continue button so unbind can remove the click listener from the same view it was
     * set on.
     */
    private View view2131689791;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws if the id is absent from the inflated layout; the quoted text names the field in
      // that error.
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.my_cart_recycler, "field 'mRecycler'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.continue_button, "method 'onContinueShoppingClicked'");
      view2131689791 = view;
      // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
      // onContinueShoppingClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContinueShoppingClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Because target is nulled at the end, a second unbind throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecycler = null;

      view2131689791.setOnClickListener(null);
      view2131689791 = null;

      this.target = null;
    }
  }
}
