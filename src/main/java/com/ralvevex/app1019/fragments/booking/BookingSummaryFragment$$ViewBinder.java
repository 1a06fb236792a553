/*
 * Connects BookingSummaryFragment's view fields and click handlers to an inflated layout, and
 * later undoes that wiring. bind creates an InnerUnbinder. Its constructor looks up each required
 * view through the Finder, stores it on the target, and attaches click listeners to the confirm
 * button and three section views. The unbinder keeps the four clickable views so that unbind can
 * detach their listeners and null the target's view fields. unbind may run only once per binding.
 */
package com.ralvevex.app1019.fragments.booking;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.ProgressButton;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class BookingSummaryFragment$$ViewBinder<T extends BookingSummaryFragment> implements ViewBinder<T> {
  /**
   * The source is whatever the Finder searches, such as the fragment's root view. The returned
   * Unbinder is the only handle for clearing these bindings later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and every view that got a listener. Both are needed until unbind runs.
   */
  protected static class InnerUnbinder<T extends BookingSummaryFragment> implements Unbinder {
    protected T target;

    /**
     * view2131689741 keeps the confirm button view so unbind can remove its click listener. The
     * other three view fields below do the same for the staff, services and date sections.
     */
    private View view2131689741;

    private View view2131689733;

    private View view2131689736;

    private View view2131689739;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is missing from the layout. The quoted description
      // names the field in that failure message.
      target.mStaffPic = finder.findRequiredViewAsType(source, R.id.staff_pic, "field 'mStaffPic'", CircleImageView.class);
      target.mStaffName = finder.findRequiredViewAsType(source, R.id.staff_name, "field 'mStaffName'", TextView.class);
      target.mServiceTagsRecycler = finder.findRequiredViewAsType(source, R.id.service_tags_recycler, "field 'mServiceTagsRecycler'", RecyclerView.class);
      target.mTotalTimeView = finder.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTimeView'", TextView.class);
      target.mTotalPriceView = finder.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPriceView'", TextView.class);
      target.mDateView = finder.findRequiredViewAsType(source, R.id.date_and_time, "field 'mDateView'", TextView.class);
      // The confirm button is fetched untyped first, because the same view both fills a field and
      // gets a listener. It is then cast to ProgressButton for the field.
      view = finder.findRequiredView(source, R.id.confirm_booking_button, "field 'mConfirmButton' and method 'onConfirmClicked'");
      target.mConfirmButton = (ProgressButton) finder.castView(view, R.id.confirm_booking_button, "field 'mConfirmButton'");
      view2131689741 = view;
      // The debouncing listener keeps rapid repeated taps from each reaching onConfirmClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onConfirmClicked();
        }
      });
      // The staff, services and date sections all route to one handler. That handler tells them
      // apart by view id.
      view = finder.findRequiredView(source, R.id.staff_section, "method 'onButtonClicked'");
      view2131689733 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onButtonClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.services_section, "method 'onButtonClicked'");
      view2131689736 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onButtonClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.date_section, "method 'onButtonClicked'");
      view2131689739 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onButtonClicked(p0);
        }
      });
    }

    /**
     * Clears the fields first, then the listeners, then the target reference. The null check on
     * target is what makes a second call fail.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mStaffPic = null;
      target.mStaffName = null;
      target.mServiceTagsRecycler = null;
      target.mTotalTimeView = null;
      target.mTotalPriceView = null;
      target.mDateView = null;
      target.mConfirmButton = null;

      // Detaching each listener drops the anonymous class's reference to the target, so the view
      // no longer holds on to the fragment.
      view2131689741.setOnClickListener(null);
      view2131689741 = null;
      view2131689733.setOnClickListener(null);
      view2131689733 = null;
      view2131689736.setOnClickListener(null);
      view2131689736 = null;
      view2131689739.setOnClickListener(null);
      view2131689739 = null;

      this.target = null;
    }
  }
}
