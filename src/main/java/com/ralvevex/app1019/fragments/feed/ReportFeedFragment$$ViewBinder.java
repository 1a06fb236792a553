/*
 * Wires the report fragment's views. bind looks up the report button and the three report option
 * radio buttons in the given source, stores them on the target fragment, and sends clicks on the
 * button to onReportClicked through a debouncing listener. The returned unbinder keeps the target
 * and the button view so that unbind can clear those fields and detach the listener. unbind works
 * only once; a second call throws.
 */
package com.ralvevex.app1019.fragments.feed;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class ReportFeedFragment$$ViewBinder<T extends com.ralvevex.app1019.fragments.feed.ReportFeedFragment> implements ViewBinder<T> {
  /**
   * Each call creates a new unbinder with its own references, so the caller must keep the returned
   * value to release them later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ralvevex.app1019.fragments.feed.ReportFeedFragment> implements Unbinder {
    protected T target;

    private View view2131689843;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // If the id is missing from the layout, the finder reports this description string, which
      // names both the field and the click method.
      view = finder.findRequiredView(source, R.id.report_button, "field 'mReportButton' and method 'onReportClicked'");
      target.mReportButton = finder.castView(view, R.id.report_button, "field 'mReportButton'");
      // The view is kept here so that unbind can remove the click listener after it has already
      // nulled the target's field.
      view2131689843 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onReportClicked();
        }
      });
      // List order follows option ids 1, 2 and 3, and the fragment uses that order as the report
      // reason index 0 to 2.
      target.mRadioButtons = Utils.<AppCompatRadioButton>listOf(
          finder.findRequiredViewAsType(source, R.id.report_option_1, "field 'mRadioButtons'", AppCompatRadioButton.class), 
          finder.findRequiredViewAsType(source, R.id.report_option_2, "field 'mRadioButtons'", AppCompatRadioButton.class), 
          finder.findRequiredViewAsType(source, R.id.report_option_3, "field 'mRadioButtons'", AppCompatRadioButton.class));
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already been cleared, so a repeated unbind fails
      // instead of silently passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReportButton = null;
      target.mRadioButtons = null;

      view2131689843.setOnClickListener(null);
      view2131689843 = null;

      this.target = null;
    }
  }
}
