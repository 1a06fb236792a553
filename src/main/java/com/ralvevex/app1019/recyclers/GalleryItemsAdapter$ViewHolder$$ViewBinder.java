/*
 * One view, item_preview, is both the thumbnail field and the click source, so it is found once
 * and then cast. The unbinder keeps the target and that view until unbind clears both.
 */
package com.ralvevex.app1019.recyclers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Fills the ViewHolder's thumbnail field and routes clicks on it to onItemClicked.
 */
public class GalleryItemsAdapter$ViewHolder$$ViewBinder<T extends GalleryItemsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GalleryItemsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View viewItemPreview;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws if the layout has no item_preview view; the description names both the field and
      // the method that need it.
      view = finder.findRequiredView(source, R.id.item_preview, "field 'mItemImage' and method 'onItemClicked'");
      target.mItemImage = finder.castView(view, R.id.item_preview, "field 'mItemImage'");
      viewItemPreview = view;
      // The debouncing listener keeps a burst of taps from calling onItemClicked once per tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mItemImage = null;

      viewItemPreview.setOnClickListener(null);
      viewItemPreview = null;

      this.target = null;
    }
  }
}
