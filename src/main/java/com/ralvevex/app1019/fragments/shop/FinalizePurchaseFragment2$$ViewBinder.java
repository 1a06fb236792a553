/*
 * Binds the views of FinalizePurchaseFragment2 to its fields and wires the confirm button's click.
 * bind creates an InnerUnbinder, whose constructor looks up each required view by id in the
 * source, casts it and stores it on the target. The same object later undoes this: unbind nulls
 * the fields, removes the click listener and marks itself cleared. bind must come first, and
 * unbind may be called only once.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.ProgressButton;

public class FinalizePurchaseFragment2$$ViewBinder<T extends FinalizePurchaseFragment2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so a missing view fails here, during
    // binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FinalizePurchaseFragment2> implements Unbinder {
    protected T target;

    /**
     * Keeps the confirm button as a plain View so unbind can remove the click listener it set.
     */
    private View view2131689777;

    /**
     * target is final so the anonymous click listener below can capture it.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing from the source or the view has another
      // type. The quoted text names the field in that error.
      target.mCreditCardContainer = finder.findRequiredViewAsType(source, R.id.credit_card_container, "field 'mCreditCardContainer'", LinearLayout.class);
      target.mCreditCardRadio = finder.findRequiredViewAsType(source, R.id.radio_credit_card, "field 'mCreditCardRadio'", AppCompatRadioButton.class);
      target.mCashRadio = finder.findRequiredViewAsType(source, R.id.radio_cash, "field 'mCashRadio'", AppCompatRadioButton.class);
      target.mCardNumberView = finder.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumberView'", EditText.class);
      target.mExpireMonthView = finder.findRequiredViewAsType(source, R.id.expire_month, "field 'mExpireMonthView'", EditText.class);
      target.mExpireYearView = finder.findRequiredViewAsType(source, R.id.expire_year, "field 'mExpireYearView'", EditText.class);
      target.mCvvView = finder.findRequiredViewAsType(source, R.id.cvv, "field 'mCvvView'", EditText.class);
      target.mPurchaseCommentView = finder.findRequiredViewAsType(source, R.id.purchase_comment, "field 'mPurchaseCommentView'", EditText.class);
      // One lookup serves both the field and the click handler, which is why the description names
      // both.
      view2131689777 = finder.findRequiredView(source, R.id.confirm_purchase_button, "field 'mConfirmButton' and method 'onConfirmPurchaseClicked'");
      target.mConfirmButton = (ProgressButton) finder.castView(view2131689777, R.id.confirm_purchase_button, "field 'mConfirmButton'");
      ((View) view2131689777).setOnClickListener(new DebouncingOnClickListener() {
        // The click goes through ButterKnife's DebouncingOnClickListener, which drops repeated
        // clicks arriving in quick succession. So one fast double tap calls
        // onConfirmPurchaseClicked once.
        @Override
        public void doClick(View p0) {
          target.onConfirmPurchaseClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCreditCardContainer = null;
      target.mCreditCardRadio = null;
      target.mCashRadio = null;
      target.mCardNumberView = null;
      target.mExpireMonthView = null;
      target.mExpireYearView = null;
      target.mCvvView = null;
      target.mPurchaseCommentView = null;
      target.mConfirmButton = null;

      ((View) view2131689777).setOnClickListener(null);
      // Dropping the listener and the view reference lets the old view tree be released.
      view2131689777 = null;

      // A null target marks the bindings as cleared for the check above.
      this.target = null;
    }
  }
}
