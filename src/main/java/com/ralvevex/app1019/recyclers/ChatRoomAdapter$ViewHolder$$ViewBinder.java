/*
 * Fills the four view fields of a ChatRoomAdapter.ViewHolder and nulls them on unbind; no click
 * listeners are attached, so unbind only has fields to reset.
 */
package com.ralvevex.app1019.recyclers;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds a message row. The photo and the name are optional, because the row of one's own
 * messages has neither.
 */
public class ChatRoomAdapter$ViewHolder$$ViewBinder<T extends ChatRoomAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChatRoomAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // An optional lookup returns null instead of throwing when the id is absent; the holder's
      // bind later uses that null to tell the two row kinds apart.
      target.mUserLogoView = finder.findOptionalViewAsType(source, R.id.user_logo, "field 'mUserLogoView'", CircleImageView.class);
      target.mUserNameView = finder.findOptionalViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
      // Body and time are required, so every message layout must contain both ids or binding
      // throws.
      target.mBodyView = finder.findRequiredViewAsType(source, R.id.message_body, "field 'mBodyView'", TextView.class);
      target.mTimeView = finder.findRequiredViewAsType(source, R.id.message_time, "field 'mTimeView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails here, because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mUserLogoView = null;
      target.mUserNameView = null;
      target.mBodyView = null;
      target.mTimeView = null;

      this.target = null;
    }
  }
}
