/*
 * Binds three view fields of HourPickerFragment and its back-to-month click handler to views found
 * in a source, and releases them again. bind creates an InnerUnbinder whose constructor does the
 * lookups and attaches a debouncing click listener that calls onBackToMonthClicked. unbind nulls
 * the fields, removes that listener and finally drops the target, so a second unbind call throws
 * IllegalStateException.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class HourPickerFragment$$ViewBinder<T extends com.ralvevex.app1019.fragments.booking.calendar.HourPickerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ralvevex.app1019.fragments.booking.calendar.HourPickerFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the back_to_month view so that unbind can remove the click listener from the same view
     * it was set on.
     */
    private View view2131689784;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // These are required lookups, so the layout passed as source must contain each of these ids.
      target.mPickedDateView = finder.findRequiredViewAsType(source, R.id.picked_date, "field 'mPickedDateView'", TextView.class);
      target.mCurrentDayHoursRecycler = finder.findRequiredViewAsType(source, R.id.hour_picker_recycler, "field 'mCurrentDayHoursRecycler'", RecyclerView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircularProgressView.class);
      view = finder.findRequiredView(source, R.id.back_to_month, "method 'onBackToMonthClicked'");
      view2131689784 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackToMonthClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so this check rejects a repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPickedDateView = null;
      target.mCurrentDayHoursRecycler = null;
      target.mProgressBar = null;

      view2131689784.setOnClickListener(null);
      view2131689784 = null;

      this.target = null;
    }
  }
}
