/*
 * Connects GalleryItemPagerFragment's view fields and click handlers to an inflated layout. bind
 * creates an InnerUnbinder whose constructor looks up each required view by id in source, stores
 * it on the target and wires the like and share buttons to the target's handlers. unbind later
 * clears the same fields and listeners, so it must follow bind and can run only once per
 * InnerUnbinder.
 */
package com.ralvevex.app1019.fragments.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.VelocityViewPager;

public class GalleryItemPagerFragment$$ViewBinder<T extends GalleryItemPagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder holds every reference needed to undo this binding later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GalleryItemPagerFragment> implements Unbinder {
    protected T target;

    /**
     * The button views are kept here as well, so unbind can still detach their click listeners
     * after the target's fields are cleared.
     */
    private View likeButtonView;

    private View shareButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mRoot = finder.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VelocityViewPager.class);
      target.mGalleryPhoto = finder.findRequiredViewAsType(source, R.id.gallery_photo, "field 'mGalleryPhoto'", ImageView.class);
      target.mGalleryPhotoBackground = finder.findRequiredView(source, R.id.gallery_photo_background, "field 'mGalleryPhotoBackground'");
      target.mAnimatedLike = finder.findRequiredViewAsType(source, R.id.animated_like, "field 'mAnimatedLike'", ImageView.class);
      target.mBottomPane = finder.findRequiredViewAsType(source, R.id.bottom_pane, "field 'mBottomPane'", LinearLayout.class);
      // One lookup serves both the mLikeButton field and the click handler; the description names
      // both uses for the error raised when the id is absent.
      View view = finder.findRequiredView(source, R.id.like_button, "field 'mLikeButton' and method 'onLikeClicked'");
      target.mLikeButton = (ImageView) finder.castView(view, R.id.like_button, "field 'mLikeButton'");
      likeButtonView = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so one double tap
      // does not run onLikeClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLikeClicked();
        }
      });
      target.mLikesCount = finder.findRequiredViewAsType(source, R.id.likes_count, "field 'mLikesCount'", TextView.class);
      view = finder.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'onShareClicked'");
      target.mShareButton = (ImageView) finder.castView(view, R.id.share_button, "field 'mShareButton'");
      shareButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and fails here instead of touching fields that
      // are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRoot = null;
      target.mViewPager = null;
      target.mGalleryPhoto = null;
      target.mGalleryPhotoBackground = null;
      target.mAnimatedLike = null;
      target.mBottomPane = null;
      target.mLikeButton = null;
      target.mLikesCount = null;
      target.mShareButton = null;

      // Removing the listeners stops the views from holding the anonymous classes, which reference
      // target.
      likeButtonView.setOnClickListener(null);
      likeButtonView = null;
      shareButtonView.setOnClickListener(null);
      shareButtonView = null;

      this.target = null;
    }
  }
}
