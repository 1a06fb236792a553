/*
 * Binds the views of a UserAccountFragment's layout to its fields, connects four views to its
 * click handlers, and releases all of this on unbind. bind gets Resources from the source's
 * context and passes everything to InnerUnbinder. InnerUnbinder's constructor does the lookups and
 * sets up the listeners. It also keeps each clicked view so that unbind can detach its listener.
 * The returned Unbinder can be used once: a second unbind throws IllegalStateException because
 * target has already been cleared.
 */
package com.ralvevex.app1019.fragments.account;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.AddressContainer;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserAccountFragment$$ViewBinder<T extends UserAccountFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Resources are resolved here so the constructor can fill mTitle from a string resource. The
    // target and source pass through unchanged.
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  /**
   * While bindings are live, target is non-null. unbind nulls it, and the null check at the start
   * of unbind then rejects a second call.
   */
  protected static class InnerUnbinder<T extends UserAccountFragment> implements Unbinder {
    protected T target;

    /**
     * These keep the four views that got click listeners, so unbind can remove the listeners.
     * photo_holder has no field on the target, so this member is its only reference.
     */
    private View photoButtonRemoveView;
    private View birthdayTextView;
    private View saveAccountView;
    private View photoHolderView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      // Each required lookup fails through the Finder if the id is absent or of the wrong type.
      // The quoted description names the field and method for that error.
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      target.mContentContainer = finder.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
      target.mPhotoView = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoView'", CircleImageView.class);
      target.mPhotoButton = finder.findRequiredViewAsType(source, R.id.photo_button, "field 'mPhotoButton'", ImageView.class);
      // A view that is both a field and a click target is looked up once, cast into the field,
      // kept in a member for unbind, and then given a listener.
      view = finder.findRequiredView(source, R.id.photo_button_remove, "field 'mPhotoButtonRemove' and method 'onPhotoButtonRemoveClicked'");
      target.mPhotoButtonRemove = (ImageView) finder.castView(view, R.id.photo_button_remove, "field 'mPhotoButtonRemove'");
      photoButtonRemoveView = view;
      // The debouncing listener drops a click that arrives while an earlier one is still being
      // handled, so a quick double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhotoButtonRemoveClicked();
        }
      });
      target.mFirstNameView = finder.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstNameView'", EditText.class);
      target.mLastNameView = finder.findRequiredViewAsType(source, R.id.last_name, "field 'mLastNameView'", EditText.class);
      target.mEmailView = finder.findRequiredViewAsType(source, R.id.email, "field 'mEmailView'", TextView.class);
      target.mPhoneNumberView = finder.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumberView'", EditText.class);
      target.mGenderSpinner = finder.findRequiredViewAsType(source, R.id.gender_spinner, "field 'mGenderSpinner'", Spinner.class);
      view = finder.findRequiredView(source, R.id.birthday_text, "field 'mBirthdayView' and method 'onBirthdayTextClicked'");
      target.mBirthdayView = (TextView) finder.castView(view, R.id.birthday_text, "field 'mBirthdayView'");
      birthdayTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBirthdayTextClicked();
        }
      });
      target.mAddressContainer = finder.findRequiredViewAsType(source, R.id.address_container, "field 'mAddressContainer'", AddressContainer.class);
      target.mChangePasswordSwitcher = finder.findRequiredViewAsType(source, R.id.change_password_switcher, "field 'mChangePasswordSwitcher'", SwitchCompat.class);
      target.mChangePasswordContainer = finder.findRequiredViewAsType(source, R.id.change_password_container, "field 'mChangePasswordContainer'", LinearLayout.class);
      target.mCurrentPasswordEdit = finder.findRequiredViewAsType(source, R.id.current_password, "field 'mCurrentPasswordEdit'", EditText.class);
      target.mNewPasswordEdit = finder.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPasswordEdit'", EditText.class);
      target.mConfirmNewPasswordEdit = finder.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'mConfirmNewPasswordEdit'", EditText.class);
      view = finder.findRequiredView(source, R.id.save_account, "field 'mSaveAccountButton' and method 'onSaveAccountClicked'");
      target.mSaveAccountButton = (TextView) finder.castView(view, R.id.save_account, "field 'mSaveAccountButton'");
      saveAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveAccountClicked();
        }
      });
      // photo_holder is looked up only for its click handler, so no cast or target field is
      // involved.
      view = finder.findRequiredView(source, R.id.photo_holder, "method 'onPhotoHolderClicked'");
      photoHolderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhotoHolderClicked();
        }
      });
      // mTitle is filled once at bind time and is not cleared by unbind.
      target.mTitle = res.getString(R.string.MY_SETTINGS);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A copy of the field is checked so that a repeated unbind fails fast instead of
      // dereferencing a cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRefreshLayout = null;
      target.mContentContainer = null;
      target.mPhotoView = null;
      target.mPhotoButton = null;
      target.mPhotoButtonRemove = null;
      target.mFirstNameView = null;
      target.mLastNameView = null;
      target.mEmailView = null;
      target.mPhoneNumberView = null;
      target.mGenderSpinner = null;
      target.mBirthdayView = null;
      target.mAddressContainer = null;
      target.mChangePasswordSwitcher = null;
      target.mChangePasswordContainer = null;
      target.mCurrentPasswordEdit = null;
      target.mNewPasswordEdit = null;
      target.mConfirmNewPasswordEdit = null;
      target.mSaveAccountButton = null;

      // Listeners are removed before the references are dropped, so the views stop holding
      // anonymous listeners that capture the target.
      photoButtonRemoveView.setOnClickListener(null);
      photoButtonRemoveView = null;
      birthdayTextView.setOnClickListener(null);
      birthdayTextView = null;
      saveAccountView.setOnClickListener(null);
      saveAccountView = null;
      photoHolderView.setOnClickListener(null);
      photoHolderView = null;

      // Clearing target last marks this unbinder as spent; the null check above relies on it.
      this.target = null;
    }
  }
}
