/*
 * Binds SplashActivity's swipe-refresh layout and progress view from its inflated layout. bind
 * obtains the context, resources and theme through the Butter Knife Finder and hands them to
 * InnerUnbinder. Its constructor first applies BaseActivity's bindings, then looks up both views
 * as required, so a missing id or a view of another type fails the bind. The returned Unbinder
 * clears the two fields.
 */
package com.ralvevex.app1019.activities;

import com.ralvevex.app1019.R;

public class SplashActivity$$ViewBinder<T extends com.ralvevex.app1019.activities.SplashActivity> extends com.ralvevex.app1019.activities.BaseActivity$$ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    android.content.Context context = finder.getContext(source);
    android.content.res.Resources res = context.getResources();
    android.content.res.Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends com.ralvevex.app1019.activities.SplashActivity> implements butterknife.Unbinder {
    protected T target;

    protected InnerUnbinder(T target, butterknife.internal.Finder finder, Object source, android.content.res.Resources res, android.content.res.Resources.Theme theme) {
      this.target = target;
      com.ralvevex.app1019.activities.BaseActivity$$ViewBinder.bindToTarget(target, res, theme);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", android.support.v4.widget.SwipeRefreshLayout.class);
      target.mProgressView = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressView'", com.github.rahatarmanahmed.cpv.CircularProgressView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds the target already cleared and throws, rather than silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mRefreshLayout = null;
      target.mProgressView = null;

      this.target = null;
    }
  }
}
