/*
 * Fills the list and empty-text fields of MyWishListFragment from a source view by id, and empties
 * them again on unbind. bind returns an InnerUnbinder that does both lookups at once in its
 * constructor and keeps the fragment until unbind.
 */
package com.ralvevex.app1019.fragments.history;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

/**
 * Binds the list and its empty text of MyWishListFragment by id.
 */
@SuppressWarnings("ALL")
public class MyWishListFragment$$ViewBinder<T extends MyWishListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyWishListFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes the Finder the id, the expected view class and the name of the field it
      // fills.
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerViewWithEmptyPlaceholder.class);
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Only one unbind per binder works: the first call sets target to null, so any later call
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecycler = null;
      target.mEmptyView = null;

      // Dropping the reference also releases the fragment from this binder.
      this.target = null;
    }
  }
}
