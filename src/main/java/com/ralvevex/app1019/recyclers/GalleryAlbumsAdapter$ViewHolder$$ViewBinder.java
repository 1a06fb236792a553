/*
 * Connects a GalleryAlbumsAdapter.ViewHolder to its album item layout. bind looks up the title,
 * photo count and preview views by id, stores them in the holder's fields and sends taps on the
 * preview to onAlbumClicked. unbind reverses this; each InnerUnbinder serves one binding and can
 * be unbound only once.
 */
package com.ralvevex.app1019.recyclers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class GalleryAlbumsAdapter$ViewHolder$$ViewBinder<T extends GalleryAlbumsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GalleryAlbumsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View view2131689868;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mTitle = finder.findRequiredViewAsType(source, R.id.album_title, "field 'mTitle'", TextView.class);
      target.mPhotosCount = finder.findRequiredViewAsType(source, R.id.photos_count, "field 'mPhotosCount'", TextView.class);
      // The preview is looked up once and used for both the field and the click listener, and it
      // is also kept so unbind can detach that listener.
      view = finder.findRequiredView(source, R.id.album_preview, "field 'mAlbumImage' and method 'onAlbumClicked'");
      target.mAlbumImage = finder.castView(view, R.id.album_preview, "field 'mAlbumImage'");
      view2131689868 = view;
      // DebouncingOnClickListener drops taps that closely follow one another, so a rapid double
      // tap calls onAlbumClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAlbumClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null after the first unbind, so a second call throws here instead of clearing
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTitle = null;
      target.mPhotosCount = null;
      target.mAlbumImage = null;

      view2131689868.setOnClickListener(null);
      view2131689868 = null;

      this.target = null;
    }
  }
}
