/*
 * Connects a FullscreenVideoPlayerActivity to its layout. bind takes the context, resources and
 * theme from the source and builds an InnerUnbinder. That unbinder fills the inherited fields
 * through BaseActivity$$ViewBinder, then looks up the placeholder, progress, surface, seek bar and
 * controller views by id and reads one integer resource. unbind clears the view fields and
 * detaches the target.
 */
package com.ralvevex.app1019.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.AspectRatioFrameLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class FullscreenVideoPlayerActivity$$ViewBinder<T extends FullscreenVideoPlayerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends FullscreenVideoPlayerActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      this.target = target;

      BaseActivity$$ViewBinder.bindToTarget(target, res, theme);
      // Each typed lookup casts to the given class, and the quoted field name is used in the error
      // raised when a required view is missing.
      target.mPlaceholderContainer = finder.findRequiredViewAsType(source, R.id.placeholder_container, "field 'mPlaceholderContainer'", FrameLayout.class);
      target.mPlaceholderImage = finder.findRequiredViewAsType(source, R.id.placeholder_image, "field 'mPlaceholderImage'", ImageView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressView.class);
      target.mSurfaceHolder = finder.findRequiredViewAsType(source, R.id.surface_holder, "field 'mSurfaceHolder'", AspectRatioFrameLayout.class);
      target.mTexture = finder.findRequiredViewAsType(source, R.id.surface, "field 'mTexture'", TextureView.class);
      // The controller and play/pause views are bound as plain View, so no cast is made.
      target.mVideoController = finder.findRequiredView(source, R.id.video_view_controller, "field 'mVideoController'");
      target.mSeekBar = finder.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
      target.mPlayPause = finder.findRequiredView(source, R.id.play_pause, "field 'mPlayPause'");
      // The platform's short animation time is read from resources rather than from a view; it
      // sets the length of the placeholder fade.
      target.mShortAnimationDuration = res.getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override public void unbind() {
      T target = this.target;
      // Repeat calls throw because target is nulled at the end; mShortAnimationDuration is a
      // primitive and is not reset.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPlaceholderContainer = null;
      target.mPlaceholderImage = null;
      target.mProgressBar = null;
      target.mSurfaceHolder = null;
      target.mTexture = null;
      target.mVideoController = null;
      target.mSeekBar = null;
      target.mPlayPause = null;

      this.target = null;
    }
  }
}
