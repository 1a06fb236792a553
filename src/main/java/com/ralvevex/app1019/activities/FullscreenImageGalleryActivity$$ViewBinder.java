/*
 * Connects a FullscreenImageGalleryActivity to its layout. bind reads the context, resources and
 * theme from the source and returns an InnerUnbinder. That unbinder's constructor first lets
 * BaseActivity$$ViewBinder fill the inherited fields, then looks up the pager, photo view,
 * indicator container and indicator by id. unbind later clears those same fields.
 */
package com.ralvevex.app1019.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.CircleIndicator;

public class FullscreenImageGalleryActivity$$ViewBinder<T extends FullscreenImageGalleryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends FullscreenImageGalleryActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      this.target = target;

      BaseActivity$$ViewBinder.bindToTarget(target, res, theme);
      // Each lookup casts the view to the given class, and the quoted field name appears in the
      // error raised when a required view is missing.
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
      target.mPhotoContainer = finder.findRequiredViewAsType(source, R.id.photo_container, "field 'mPhotoContainer'", ImageView.class);
      target.mIndicatorsContainer = finder.findRequiredViewAsType(source, R.id.indicators_container, "field 'mIndicatorsContainer'", FrameLayout.class);
      target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, since target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPager = null;
      target.mPhotoContainer = null;
      target.mIndicatorsContainer = null;
      target.mIndicator = null;

      this.target = null;
    }
  }
}
