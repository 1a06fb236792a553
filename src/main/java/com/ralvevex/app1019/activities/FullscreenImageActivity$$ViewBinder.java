/*
 * bind returns an InnerUnbinder whose constructor sets mImageView straight away. unbind later
 * clears that field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ralvevex.app1019.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.TouchImageView;

/**
 * Binds the zoomable image of FullscreenImageActivity by id.
 */
public class FullscreenImageActivity$$ViewBinder<T extends FullscreenImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FullscreenImageActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when the source has no view with this id or the view is not
      // a TouchImageView; the string names the field in that message.
      target.mImageView = finder.findRequiredViewAsType(source, R.id.touch_image, "field 'mImageView'", TouchImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImageView = null;

      this.target = null;
    }
  }
}
