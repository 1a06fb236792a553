/*
 * Looks up three required views by id in the source, stores them in the fragment's fields, and
 * clears those fields again on unbind.
 */
package com.ralvevex.app1019.fragments.booking;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.ralvevex.app1019.R;

/**
 * Binds the list, spinner and error message of BookingServiceCategoriesFragment.
 */
public class BookingServiceCategoriesFragment$$ViewBinder<T extends BookingServiceCategoriesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned unbinder keeps the target so that unbind can later clear the same fields.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookingServiceCategoriesFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a view of the wrong type fails during bind
      // instead of leaving the field null.
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.categories_recycler, "field 'mRecycler'", RecyclerView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressView.class);
      target.mErrorView = finder.findRequiredViewAsType(source, R.id.categories_error, "field 'mErrorView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, since the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecycler = null;
      target.mProgressBar = null;
      target.mErrorView = null;

      this.target = null;
    }
  }
}
