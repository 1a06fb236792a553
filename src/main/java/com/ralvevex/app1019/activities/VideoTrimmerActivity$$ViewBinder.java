/*
 * Binds VideoTrimmerActivity's trimmer view with ButterKnife. bind gathers the context's resources
 * and theme and hands them to InnerUnbinder, whose constructor first runs BaseActivity's bindings
 * and then looks up the trimmer view; unbind clears that field again.
 */
package com.ralvevex.app1019.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralvevex.app1019.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

@SuppressWarnings("all")
public class VideoTrimmerActivity$$ViewBinder<T extends VideoTrimmerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends VideoTrimmerActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      this.target = target;
      BaseActivity$$ViewBinder.bindToTarget(target, res, theme);

      // findRequiredViewAsType fails if the layout has no view with this id or the view is not a
      // K4LVideoTrimmer; the quoted field name appears in that error.
      target.mVideoTrimmer = finder.findRequiredViewAsType(source, R.id.videoTrimmer, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is nulled at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mVideoTrimmer = null;

      this.target = null;
    }
  }
}
