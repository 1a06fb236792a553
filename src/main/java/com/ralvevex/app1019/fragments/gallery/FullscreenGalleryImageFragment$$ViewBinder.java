/*
 * Finds the image view with id touch_image in the given source and stores it in the fragment's
 * mImageView; the returned unbinder later clears that field and then its own reference to the
 * fragment.
 */
package com.ralvevex.app1019.fragments.gallery;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Connects the image field of FullscreenGalleryImageFragment to its zoomable image view.
 */
public class FullscreenGalleryImageFragment$$ViewBinder<T extends FullscreenGalleryImageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FullscreenGalleryImageFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup is required, so a missing view, or one that is not an ImageView, throws while
      // binding.
      target.mImageView = finder.findRequiredViewAsType(source, R.id.touch_image, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImageView = null;

      this.target = null;
    }
  }
}
