/*
 * Wires a ChatHistoryAdapter.ViewHolder to its chat_history_item row. The InnerUnbinder
 * constructor fills the avatar, name, message and unread-count views and attaches a debounced
 * click handler on the root view that calls onRootClicked. unbind nulls those four fields,
 * detaches the handler and clears target, so a second call throws IllegalStateException.
 */
package com.ralvevex.app1019.recyclers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatHistoryAdapter$ViewHolder$$ViewBinder<T extends ChatHistoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChatHistoryAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View view2131689634;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is missing or has another type, naming the field in
      // the message.
      target.mUserLogoView = finder.findRequiredViewAsType(source, R.id.user_logo, "field 'mUserLogoView'", CircleImageView.class);
      target.mUserNameView = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
      target.mMessage = finder.findRequiredViewAsType(source, R.id.user_comment, "field 'mMessage'", TextView.class);
      target.mNewMessagesCountView = finder.findRequiredViewAsType(source, R.id.new_messages_count, "field 'mNewMessagesCountView'", TextView.class);
      view = finder.findRequiredView(source, R.id.root, "method 'onRootClicked'");
      // Kept so that unbind can remove the listener from the same view it was set on.
      view2131689634 = view;
      // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself on
      // a later main-thread post.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRootClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mUserLogoView = null;
      target.mUserNameView = null;
      target.mMessage = null;
      target.mNewMessagesCountView = null;

      view2131689634.setOnClickListener(null);
      view2131689634 = null;

      this.target = null;
    }
  }
}
