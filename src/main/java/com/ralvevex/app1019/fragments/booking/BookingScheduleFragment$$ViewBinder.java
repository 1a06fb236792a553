/*
 * Binds the booking schedule fragment's three tab images and its staff and service tab buttons
 * from a view source, and routes button clicks to the fragment's handlers. bind returns an
 * unbinder that keeps the target and both button views. Its unbind clears the image fields,
 * detaches the click listeners and drops the target, so each binding can be released only once.
 */
package com.ralvevex.app1019.fragments.booking;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * The fragment type is a type parameter, so the same binder also serves subclasses of the
 * fragment.
 */
public class BookingScheduleFragment$$ViewBinder<T extends BookingScheduleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookingScheduleFragment> implements Unbinder {
    protected T target;

    private View staffTabButton;

    private View serviceTabButton;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a layout missing one of these ids fails during binding, and
      // the quoted field or method name is used in the error.
      target.mChooseStaffTabPicture = finder.findRequiredViewAsType(source, R.id.choose_staff, "field 'mChooseStaffTabPicture'", ImageView.class);
      target.mServiceTabPicture = finder.findRequiredViewAsType(source, R.id.service, "field 'mServiceTabPicture'", ImageView.class);
      target.mScheduleTabPicture = finder.findRequiredViewAsType(source, R.id.schedule, "field 'mScheduleTabPicture'", ImageView.class);
      View view;
      view = finder.findRequiredView(source, R.id.choose_staff_button, "method 'onStaffTabClicked'");
      // The button is kept so that unbind can remove its listener later.
      staffTabButton = view;
      // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
      // rapid double tap triggers the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStaffTabClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.service_button, "method 'onServiceTabClicked'");
      serviceTabButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onServiceTabClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is nulled at the end of unbind, a second call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mChooseStaffTabPicture = null;
      target.mServiceTabPicture = null;
      target.mScheduleTabPicture = null;

      staffTabButton.setOnClickListener(null);
      staffTabButton = null;
      serviceTabButton.setOnClickListener(null);
      serviceTabButton = null;

      // Cleared last, so a failure above leaves the binding still marked as live.
      this.target = null;
    }
  }
}
