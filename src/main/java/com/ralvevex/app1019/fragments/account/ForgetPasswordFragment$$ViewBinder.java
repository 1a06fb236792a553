/*
 * Looks up the email field and the two buttons of ForgetPasswordFragment in the source, stores
 * them in the fragment's fields and routes the button clicks to its two handler methods. The
 * returned unbinder clears all of it again and may be used only once.
 */
package com.ralvevex.app1019.fragments.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Binds the ForgetPasswordFragment views and click handlers from the given source. Returns an
 * unbinder that reverses the binding.
 */
public class ForgetPasswordFragment$$ViewBinder<T extends ForgetPasswordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgetPasswordFragment> implements Unbinder {
    protected T target;

    /**
     * The view found for main_button, kept so unbind can detach its click listener.
     */
    private View view2131689656;

    private View view2131689660;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mEmailEdit = finder.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.main_button, "field 'mMainButton' and method 'onMainButtonClicked'");
      target.mMainButton = finder.castView(view, R.id.main_button, "field 'mMainButton'");
      view2131689656 = view;
      // A debouncing listener, so repeat taps that arrive before the first one is handled are
      // dropped instead of reaching onMainButtonClicked again.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMainButtonClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.additional_button, "field 'mAdditionalButton' and method 'onAdditionalButtonClicked'");
      target.mAdditionalButton = finder.castView(view, R.id.additional_button, "field 'mAdditionalButton'");
      view2131689660 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAdditionalButtonClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end, so a second unbind fails here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEmailEdit = null;
      target.mMainButton = null;
      target.mAdditionalButton = null;

      // Removing the listeners ends the buttons' references to the fragment through the anonymous
      // handlers.
      view2131689656.setOnClickListener(null);
      view2131689656 = null;
      view2131689660.setOnClickListener(null);
      view2131689660 = null;

      this.target = null;
    }
  }
}
