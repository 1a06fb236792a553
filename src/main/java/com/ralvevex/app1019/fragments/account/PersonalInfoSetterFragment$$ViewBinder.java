/*
 * Connects a PersonalInfoSetterFragment's view fields to the views found in a layout source and
 * routes clicks on the done and cancel views to the fragment's onDoneClicked and onCancelClicked.
 * Binding happens entirely in the InnerUnbinder constructor, which keeps the target and the two
 * clickable views. Its unbind method reverses this: it nulls every bound field, detaches both
 * click listeners and then clears the target, so a second call throws.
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

public class PersonalInfoSetterFragment$$ViewBinder<T extends PersonalInfoSetterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder has already bound every view by the time it is returned.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PersonalInfoSetterFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the done view so that unbind can detach its click listener after the fragment's field
     * has been nulled.
     */
    private View view2131689756;

    /**
     * Holds the cancel view for the same reason as the done view.
     */
    private View view2131689755;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and the method, and Butter Knife puts it in the
      // error it raises when the view is missing from the source.
      view = finder.findRequiredView(source, R.id.done, "field 'mDoneView' and method 'onDoneClicked'");
      target.mDoneView = finder.castView(view, R.id.done, "field 'mDoneView'");
      view2131689756 = view;
      // The listener captures the final target parameter, not the field, so clicks still reach the
      // fragment until unbind removes the listener; the debouncing base class drops repeated
      // clicks that arrive in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDoneClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelView' and method 'onCancelClicked'");
      target.mCancelView = finder.castView(view, R.id.cancel, "field 'mCancelView'");
      view2131689755 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClicked();
        }
      });
      // These views get no listeners; findRequiredViewAsType also checks that each edit view is an
      // EditText.
      target.mEmailEdit = finder.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", EditText.class);
      target.mPhoneEdit = finder.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
      target.mVerificationCodeEdit = finder.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCodeEdit'", EditText.class);
      target.mPhoneBlock = finder.findRequiredView(source, R.id.phone_block, "field 'mPhoneBlock'");
      target.mEmailBlock = finder.findRequiredView(source, R.id.email_block, "field 'mEmailBlock'");
      target.mVerificationBlock = finder.findRequiredView(source, R.id.verification_block, "field 'mVerificationBlock'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so this check rejects a second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDoneView = null;
      target.mCancelView = null;
      target.mEmailEdit = null;
      target.mPhoneEdit = null;
      target.mVerificationCodeEdit = null;
      target.mPhoneBlock = null;
      target.mEmailBlock = null;
      target.mVerificationBlock = null;

      // Removing the listeners drops the anonymous listeners' references to the fragment.
      view2131689756.setOnClickListener(null);
      view2131689756 = null;
      view2131689755.setOnClickListener(null);
      view2131689755 = null;

      this.target = null;
    }
  }
}
