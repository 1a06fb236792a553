/*
 * Wires the chat room fragment's views to its fields and its send button to sendMessageClicked,
 * then undoes both. bind hands the work to InnerUnbinder. Its constructor looks up each required
 * view in the source by resource id and stores it on the target. unbind later nulls those fields,
 * detaches the click listener and drops the target, so it can succeed only once per bind.
 */
package com.ralvevex.app1019.fragments.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

public class ChatRoomFragment$$ViewBinder<T extends ChatRoomFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned unbinder holds the target until unbind is called, so the caller must keep it to
    // clear the bindings when the view goes away.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChatRoomFragment> implements Unbinder {
    /**
     * Keeps the send button so unbind can still reach it to remove its click listener after the
     * target's field has been cleared.
     */
    private View view2131689745;
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mOverlay = finder.findRequiredViewAsType(source, R.id.overlay, "field 'mOverlay'", FrameLayout.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerViewWithEmptyPlaceholder.class);
      target.mPlaceholder = finder.findRequiredViewAsType(source, R.id.empty_placeholder, "field 'mPlaceholder'", PlaceholderView.class);
      target.mMessageHolder = finder.findRequiredView(source, R.id.message_holder, "field 'mMessageHolder'");
      target.mMessageEdit = finder.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageEdit'", EditText.class);
      // The send view is looked up once and used for both the field and the click listener, so its
      // description names both uses for the error on a missing view.
      View view = finder.findRequiredView(source, R.id.send_message, "field 'mSendMessageView' and method 'sendMessageClicked'");
      target.mSendMessageView = finder.castView(view, R.id.send_message, "field 'mSendMessageView'");
      view2131689745 = view;
      // DebouncingOnClickListener drops clicks that come in quick succession, so one tap leads to
      // one sendMessageClicked call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sendMessageClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and fails here instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mOverlay = null;
      target.mRefreshLayout = null;
      target.mRecycler = null;
      target.mPlaceholder = null;
      target.mMessageHolder = null;
      target.mMessageEdit = null;
      target.mSendMessageView = null;

      // Removing the listener keeps the view from calling into a fragment whose bindings are gone.
      view2131689745.setOnClickListener(null);
      view2131689745 = null;

      this.target = null;
    }
  }
}
