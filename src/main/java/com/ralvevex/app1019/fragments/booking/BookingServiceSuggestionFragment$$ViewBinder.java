/*
 * Binds BookingServiceSuggestionFragment's name, duration and price text views and routes the yes
 * and no buttons to onYesClicked and onNoClicked. Every lookup runs in the InnerUnbinder
 * constructor, and a missing required view fails there through the Finder. unbind clears the three
 * fields and both click listeners in one pass, and it can be called only once.
 */
package com.ralvevex.app1019.fragments.booking;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class BookingServiceSuggestionFragment$$ViewBinder<T extends BookingServiceSuggestionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookingServiceSuggestionFragment> implements Unbinder {
    protected T target;

    /**
     * Each button view is kept so that unbind can remove its listener from that exact view.
     */
    private View view2131689731;

    private View view2131689732;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mServiceNameView = finder.findRequiredViewAsType(source, R.id.service_name, "field 'mServiceNameView'", TextView.class);
      target.mDurationView = finder.findRequiredViewAsType(source, R.id.duration, "field 'mDurationView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
      view2131689731 = finder.findRequiredView(source, R.id.button_yes, "method 'onYesClicked'");
      // ButterKnife's debouncing listener forwards clicks through doClick; target is captured, so
      // the fragment stays reachable from the button until unbind runs.
      view2131689731.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onYesClicked();
        }
      });
      view2131689732 = finder.findRequiredView(source, R.id.button_no, "method 'onNoClicked'");
      view2131689732.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNoClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a repeated unbind: target is set to null last, after all views are
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mServiceNameView = null;
      target.mDurationView = null;
      target.mPriceView = null;

      view2131689731.setOnClickListener(null);
      view2131689731 = null;
      view2131689732.setOnClickListener(null);
      view2131689732 = null;

      this.target = null;
    }
  }
}
