/*
 * Connects a SignInFragment's view fields and click handlers to its inflated layout, and later
 * undoes that link. bind creates an InnerUnbinder, whose constructor looks up each required view
 * in the source. It stores seven of those views into the fragment's fields and attaches debouncing
 * click listeners to four buttons, which call back into the fragment. The unbinder keeps its own
 * references to those four buttons so that unbind can remove their listeners. unbind may run only
 * once per bind.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class SignInFragment$$ViewBinder<T extends SignInFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for releasing these bindings; if it is dropped, the
    // fragment's fields and the button listeners stay in place.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SignInFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the click listener set on this view in the constructor.
     */
    private View mainButtonView;
    private View additionalButtonView;
    /**
     * The two social buttons have no field in the fragment, so these references are the only way
     * unbind can reach them.
     */
    private View facebookButtonView;
    private View instagramButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired call fails with an exception that names the quoted field when the id is
      // missing from the layout or, for the typed variant, when the view has a different class.
      target.mTermsCheckbox = finder.findRequiredViewAsType(source, R.id.terms_check, "field 'mTermsCheckbox'", AppCompatCheckBox.class);
      target.mEmailEdit = finder.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", EditText.class);
      target.mPasswordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
      target.mConfirmPasswordEdit = finder.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'", EditText.class);
      target.mShowTerms = finder.findRequiredViewAsType(source, R.id.show_terms_button, "field 'mShowTerms'", TextView.class);
      View view;
      // One view serves both the fragment field and the click listener, so it is looked up once
      // and then cast for the field.
      view = finder.findRequiredView(source, R.id.main_button, "field 'mMainButton' and method 'onMainButtonClicked'");
      target.mMainButton = finder.castView(view, R.id.main_button, "field 'mMainButton'");
      mainButtonView = view;
      // The debouncing listener filters out rapid repeat clicks before it calls the fragment's
      // handler.
      mainButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMainButtonClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.additional_button, "field 'mAdditionalButton' and method 'onAdditionalButtonClicked'");
      target.mAdditionalButton = finder.castView(view, R.id.additional_button, "field 'mAdditionalButton'");
      additionalButtonView = view;
      additionalButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAdditionalButtonClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.login_with_facebook, "method 'onSocialLoginClicked'");
      facebookButtonView = view;
      facebookButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both social buttons share one handler, which tells them apart by the id of the clicked
          // view passed in here.
          target.onSocialLoginClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.login_with_instagram, "method 'onSocialLoginClicked'");
      instagramButtonView = view;
      instagramButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSocialLoginClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means the bindings are already cleared, so a second unbind call throws here
      // instead of dereferencing null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTermsCheckbox = null;
      target.mEmailEdit = null;
      target.mPasswordEdit = null;
      target.mConfirmPasswordEdit = null;
      target.mShowTerms = null;
      target.mMainButton = null;
      target.mAdditionalButton = null;

      // The listeners capture the fragment, so they are removed here; left in place, they would
      // keep the fragment reachable from the views.
      mainButtonView.setOnClickListener(null);
      mainButtonView = null;
      additionalButtonView.setOnClickListener(null);
      additionalButtonView = null;
      facebookButtonView.setOnClickListener(null);
      facebookButtonView = null;
      instagramButtonView.setOnClickListener(null);
      instagramButtonView = null;

      this.target = null;
    }
  }
}
