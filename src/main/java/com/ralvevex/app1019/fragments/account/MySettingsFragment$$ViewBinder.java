/*
 * Binds MySettingsFragment's view fields to the views found under the given source and routes
 * clicks on the save view to onSaveAccountClicked. The views are looked up once when bind runs,
 * and the returned Unbinder undoes every assignment and the click listener.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * bind does all its work in the InnerUnbinder constructor, so the fragment's fields are filled by
 * the time bind returns.
 */
public class MySettingsFragment$$ViewBinder<T extends MySettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clicked view so that unbind can null the fields and detach the
   * listener later.
   */
  protected static class InnerUnbinder<T extends MySettingsFragment> implements Unbinder {
    protected T target;

    /**
     * The save view is kept here only so unbind can remove its listener after the target's field
     * has been cleared.
     */
    private View view2131689811;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with an error naming the quoted field if the layout lacks that
      // id, so layout ids and these fields must change together.
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      target.mContentContainer = finder.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
      target.mNotificationSwitcher = finder.findRequiredViewAsType(source, R.id.notification_switcher, "field 'mNotificationSwitcher'", SwitchCompat.class);
      target.mIntervalSpinner = finder.findRequiredViewAsType(source, R.id.interval_spinner, "field 'mIntervalSpinner'", Spinner.class);
      target.mLanguageSpinner = finder.findRequiredViewAsType(source, R.id.language_spinner, "field 'mLanguageSpinner'", Spinner.class);
      target.mCurrencyContainer = finder.findRequiredView(source, R.id.currency_container, "field 'mCurrencyContainer'");
      target.mCurrencySpinner = finder.findRequiredViewAsType(source, R.id.currency_spinner, "field 'mCurrencySpinner'", Spinner.class);
      // One lookup serves both the field and the click method, and the description names both so a
      // missing view reports each of them.
      view = finder.findRequiredView(source, R.id.save_account, "field 'mSaveAccountButton' and method 'onSaveAccountClicked'");
      target.mSaveAccountButton = finder.castView(view, R.id.save_account, "field 'mSaveAccountButton'");
      view2131689811 = view;
      // Butter Knife's debouncing listener drops rapid repeat clicks, so one burst of taps calls
      // onSaveAccountClicked only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveAccountClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRefreshLayout = null;
      target.mContentContainer = null;
      target.mNotificationSwitcher = null;
      target.mIntervalSpinner = null;
      target.mLanguageSpinner = null;
      target.mCurrencyContainer = null;
      target.mCurrencySpinner = null;
      target.mSaveAccountButton = null;

      // The listener is removed before the reference is dropped, so the anonymous class no longer
      // holds the target through the view.
      view2131689811.setOnClickListener(null);
      view2131689811 = null;

      this.target = null;
    }
  }
}
