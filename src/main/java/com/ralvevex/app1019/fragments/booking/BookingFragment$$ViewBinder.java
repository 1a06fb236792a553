/*
 * Finds next_button of BookingFragment in the source, stores it in mNextButton and routes its
 * clicks to onNextClicked. unbind undoes both and may be called only once.
 */
package com.ralvevex.app1019.fragments.booking;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Binds the Next button of BookingFragment and wires its click.
 */
public class BookingFragment$$ViewBinder<T extends BookingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookingFragment> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the click listener from the same view.
     */
    private View nextButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextClicked'");
      target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
      nextButtonView = view;
      // Debounced, so repeat taps that arrive before the first one is handled do not call
      // onNextClicked again.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is cleared at the end, so calling unbind again fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNextButton = null;

      // Dropping the listener ends the button's reference to the fragment.
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;

      this.target = null;
    }
  }
}
