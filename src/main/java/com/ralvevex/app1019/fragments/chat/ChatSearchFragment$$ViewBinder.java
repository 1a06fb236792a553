/*
 * Binds the four views of a ChatSearchFragment layout into the fragment's fields, and clears them
 * again. bind hands all the work to InnerUnbinder. Its constructor looks up each view by id
 * through the Finder, and the lookup fails if a view is absent or has another type. unbind nulls
 * the same four fields and then drops its own target, so a later unbind call throws.
 */
package com.ralvevex.app1019.fragments.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

public class ChatSearchFragment$$ViewBinder<T extends ChatSearchFragment> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChatSearchFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted string names the field in the error raised when the view cannot be found.
      target.mSearchEdit = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearchEdit'", EditText.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerViewWithEmptyPlaceholder.class);
      target.mPlaceholder = finder.findRequiredViewAsType(source, R.id.empty_placeholder, "field 'mPlaceholder'", PlaceholderView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails loudly instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSearchEdit = null;
      target.mRefreshLayout = null;
      target.mRecycler = null;
      target.mPlaceholder = null;

      // Clearing the target is what marks this unbinder as spent for the check above.
      this.target = null;
    }
  }
}
