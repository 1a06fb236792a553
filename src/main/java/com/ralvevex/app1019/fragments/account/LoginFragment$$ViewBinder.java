/*
 * Binds LoginFragment's views and click handlers from a layout source and clears them again on
 * unbind. bind does all its work by constructing an InnerUnbinder, which looks up five views
 * through the Finder, stores three of them into the fragment's fields and attaches a click
 * listener to all five. Each clicked view is kept in its own field so that unbind can remove its
 * listener. unbind must be called at most once; after it the fragment's bound fields are null.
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

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The constructor of InnerUnbinder performs every lookup and listener assignment, so binding
    // happens immediately here.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    protected T target;

    /**
     * These five fields hold the views that got click listeners; they exist only so unbind can
     * detach those listeners.
     */
    private View view2131689787;

    private View view2131689656;

    private View view2131689660;

    private View view2131689658;

    private View view2131689659;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups fail when the view is missing or of a different type; the quoted text
      // names the field in that failure message.
      target.mEmailEdit = finder.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", EditText.class);
      target.mPasswordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
      View view;
      // One lookup serves both the field and the click handler, so the same view object is cast
      // into the field and given the listener.
      view = finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPasswordButton' and method 'onForgetPasswordClicked'");
      target.mForgetPasswordButton = (TextView) finder.castView(view, R.id.forget_password, "field 'mForgetPasswordButton'");
      view2131689787 = view;
      // The debouncing listener ignores extra clicks that arrive in quick succession, so one tap
      // starts the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onForgetPasswordClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.main_button, "field 'mMainButton' and method 'onMainButtonClicked'");
      target.mMainButton = (TextView) finder.castView(view, R.id.main_button, "field 'mMainButton'");
      view2131689656 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMainButtonClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.additional_button, "field 'mAdditionalButton' and method 'onAdditionalButtonClicked'");
      target.mAdditionalButton = (TextView) finder.castView(view, R.id.additional_button, "field 'mAdditionalButton'");
      view2131689660 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAdditionalButtonClicked();
        }
      });
      // Both social views call the same handler and pass the clicked view, which the fragment
      // switches on by id; these views get no field.
      view = finder.findRequiredView(source, R.id.login_with_facebook, "method 'onSocialLoginClicked'");
      view2131689658 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSocialLoginClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.login_with_instagram, "method 'onSocialLoginClicked'");
      view2131689659 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSocialLoginClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEmailEdit = null;
      target.mPasswordEdit = null;
      target.mForgetPasswordButton = null;
      target.mMainButton = null;
      target.mAdditionalButton = null;

      // Listeners are detached because each anonymous listener holds the fragment, which would
      // otherwise stay reachable through the view.
      view2131689787.setOnClickListener(null);
      view2131689787 = null;
      view2131689656.setOnClickListener(null);
      view2131689656 = null;
      view2131689660.setOnClickListener(null);
      view2131689660 = null;
      view2131689658.setOnClickListener(null);
      view2131689658 = null;
      view2131689659.setOnClickListener(null);
      view2131689659 = null;

      this.target = null;
    }
  }
}
