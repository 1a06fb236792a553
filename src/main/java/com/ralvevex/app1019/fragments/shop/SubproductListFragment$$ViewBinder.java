/*
 * Binds SubproductListFragment's mRecycler field to the R.id.recycler view of the inflated layout
 * and clears it again. bind creates an InnerUnbinder whose constructor does the lookup, and unbind
 * nulls both the field and its own target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Connects the recycler field of SubproductListFragment to its view.
 */
public class SubproductListFragment$$ViewBinder<T extends SubproductListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SubproductListFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the layout has no R.id.recycler view or the view is not
      // a RecyclerView, so the layout must provide one.
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecycler = null;

      this.target = null;
    }
  }
}
