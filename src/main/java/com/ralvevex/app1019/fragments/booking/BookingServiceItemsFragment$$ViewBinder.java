/*
 * Wires BookingServiceItemsFragment's title and recycler fields and its back-to-categories click
 * to the views found in source, and undoes that wiring in unbind. bind only creates an
 * InnerUnbinder, and that constructor does every lookup, so the fragment's fields are set as soon
 * as bind returns.
 */
package com.ralvevex.app1019.fragments.booking;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class BookingServiceItemsFragment$$ViewBinder<T extends BookingServiceItemsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookingServiceItemsFragment> implements Unbinder {
    protected T target;

    /**
     * The clicked view is kept so that unbind can detach the listener from the same view it was
     * set on.
     */
    private View view2131689725;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mCategoryTitle = finder.findRequiredViewAsType(source, R.id.category_title, "field 'mCategoryTitle'", TextView.class);
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.services_recycler, "field 'mRecycler'", RecyclerView.class);
      view2131689725 = finder.findRequiredView(source, R.id.back_to_categories, "method 'onBackToCategoriesClicked'");
      // The anonymous listener captures target directly, so the button keeps calling the fragment
      // until unbind removes the listener.
      view2131689725.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackToCategoriesClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one sets target to null as its final step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCategoryTitle = null;
      target.mRecycler = null;

      view2131689725.setOnClickListener(null);
      view2131689725 = null;

      this.target = null;
    }
  }
}
