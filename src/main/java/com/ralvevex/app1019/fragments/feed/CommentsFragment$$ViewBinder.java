/*
 * Connects a CommentsFragment to the views of its inflated layout. bind passes the finder, target
 * and source to InnerUnbinder, whose constructor looks up each view by id, stores it in the
 * fragment's matching field and wires the post button's click to postCommentClicked. The returned
 * Unbinder nulls those fields and detaches the click listener, so the fragment no longer holds the
 * old view tree.
 */
package com.ralvevex.app1019.fragments.feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

public class CommentsFragment$$ViewBinder<T extends CommentsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target from bind until unbind, and a null target means the bindings were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends CommentsFragment> implements Unbinder {
    protected T target;

    /**
     * Keeps the post button so unbind can remove the click listener set on it.
     */
    private View view2131689748;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerViewWithEmptyPlaceholder.class);
      target.mPlaceholder = finder.findRequiredViewAsType(source, R.id.empty_placeholder, "field 'mPlaceholder'", PlaceholderView.class);
      target.mCommentEditView = finder.findRequiredViewAsType(source, R.id.comment_text, "field 'mCommentEditView'", EditText.class);
      // The post button is fetched as a plain View first because it serves both the field and the
      // click handler, which the description string names for the lookup.
      view = finder.findRequiredView(source, R.id.post_comment, "field 'mPostCommentView' and method 'postCommentClicked'");
      target.mPostCommentView = finder.castView(view, R.id.post_comment, "field 'mPostCommentView'");
      view2131689748 = view;
      // The debouncing listener drops rapid repeated clicks, so a double tap does not call
      // postCommentClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.postCommentClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRefreshLayout = null;
      target.mRecycler = null;
      target.mPlaceholder = null;
      target.mCommentEditView = null;
      target.mPostCommentView = null;

      view2131689748.setOnClickListener(null);
      view2131689748 = null;

      this.target = null;
    }
  }
}
