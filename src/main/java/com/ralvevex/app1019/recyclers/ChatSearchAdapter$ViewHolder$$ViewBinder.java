/*
 * Assigns the photo, name and send-message views of a ChatSearchAdapter.ViewHolder and clears them
 * on unbind. The send_message view is looked up once and used twice. It is cast into the
 * mSendMessageView field and also given the click listener. The unbinder keeps its own reference
 * to it, so it can detach that listener after the field is nulled.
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

/**
 * Binds a found user's row and a debounced click on its "message" button.
 */
public class ChatSearchAdapter$ViewHolder$$ViewBinder<T extends ChatSearchAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChatSearchAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View viewSendMessage;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mUserLogoView = finder.findRequiredViewAsType(source, R.id.user_logo, "field 'mUserLogoView'", CircleImageView.class);
      target.mUserNameView = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
      // The description names both uses, so an error for a missing id mentions the field and the
      // click method together.
      view = finder.findRequiredView(source, R.id.send_message, "field 'mSendMessageView' and method 'onSendMessageClicked'");
      // castView checks the found view against the field's TextView type and throws if it differs.
      target.mSendMessageView = finder.castView(view, R.id.send_message, "field 'mSendMessageView'");
      viewSendMessage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSendMessageClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mUserLogoView = null;
      target.mUserNameView = null;
      target.mSendMessageView = null;

      // Removing the listener ends the anonymous class's hold on the holder.
      viewSendMessage.setOnClickListener(null);
      viewSendMessage = null;

      this.target = null;
    }
  }
}
