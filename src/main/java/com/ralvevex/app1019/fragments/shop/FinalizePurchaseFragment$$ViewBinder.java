/*
 * Wires the finalize-purchase fragment's view fields and click handlers to views found in a given
 * source through the ButterKnife Finder, and later undoes that wiring. bind creates an
 * InnerUnbinder, whose constructor looks up every required view, casts it to the field's type and
 * stores it on the target. For the four clickable views it also keeps a reference of its own so
 * their listeners can be removed. unbind may be called once after bind; a second call throws,
 * because the target reference is cleared at its end.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.AddressContainer;

public class FinalizePurchaseFragment$$ViewBinder<T extends FinalizePurchaseFragment> implements ViewBinder<T> {

    /**
     * All lookups happen in the InnerUnbinder constructor, so the fields are assigned during this
     * call rather than lazily.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound target and the clickable views so unbind can reverse every field assignment
     * and listener.
     */
    protected static class InnerUnbinder<T extends FinalizePurchaseFragment> implements Unbinder {
        protected T target;

        /**
         * Clickable views are retained here so unbind can still reach them and remove their click
         * listeners after the target fields are nulled.
         */
        private View view2131689762;
        private View view2131689765;
        private View view2131689766;
        private View view2131689768;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails with the quoted field description if the id is missing
            // or the view has another type, so a layout mismatch shows up at bind time rather than
            // as a null field later.
            target.mTotalPriceView = finder.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPriceView'", TextView.class);
            target.mShippingPriceView = finder.findRequiredViewAsType(source, R.id.shipping_price, "field 'mShippingPriceView'", TextView.class);
            target.mSubTotalOldPriceView = finder.findRequiredViewAsType(source, R.id.subtotal_old_price, "field 'mSubTotalOldPriceView'", TextView.class);
            target.mSubTotalPriceView = finder.findRequiredViewAsType(source, R.id.subtotal_price, "field 'mSubTotalPriceView'", TextView.class);
            target.mCouponEdit = finder.findRequiredViewAsType(source, R.id.coupon_edit, "field 'mCouponEdit'", EditText.class);
            // For clickable views the lookup and the cast are split so that one View instance is
            // assigned to the field, retained and given the listener; the description names both
            // the field and the handler for error messages.
            View view = finder.findRequiredView(source, R.id.coupon_apply, "field 'mCouponApplyView' and method 'onCouponApplyClicked'");
            target.mCouponApplyView = (ImageView) finder.castView(view, R.id.coupon_apply, "field 'mCouponApplyView'");
            view2131689762 = view;
            // The debouncing listener ignores further clicks until the main thread has run its
            // next pass, so a fast double tap on the coupon button calls the handler once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCouponApplyClicked();
                }
            });
            target.mDeliveryOptionsContainer = finder.findRequiredView(source, R.id.delivery_options_container, "field 'mDeliveryOptionsContainer'");
            target.mDeliveryProvidersSpinner = finder.findRequiredViewAsType(source, R.id.delivery_providers, "field 'mDeliveryProvidersSpinner'", Spinner.class);
            target.mAddressContainer = finder.findRequiredViewAsType(source, R.id.address_container, "field 'mAddressContainer'", AddressContainer.class);
            target.mPurchaseProductsRecycler = finder.findRequiredViewAsType(source, R.id.purchase_products_recycler, "field 'mPurchaseProductsRecycler'", RecyclerView.class);
            // Both radio buttons route to the same handler and pass the clicked view, so the
            // fragment tells them apart by id.
            view = finder.findRequiredView(source, R.id.radio_delivery, "field 'mDeliveryRadio' and method 'onPaymentOptionChanged'");
            target.mDeliveryRadio = (AppCompatRadioButton) finder.castView(view, R.id.radio_delivery, "field 'mDeliveryRadio'");
            view2131689765 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onPaymentOptionChanged(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.radio_pick_from_store, "field 'mPickFromStoreRadio' and method 'onPaymentOptionChanged'");
            target.mPickFromStoreRadio = (AppCompatRadioButton) finder.castView(view, R.id.radio_pick_from_store, "field 'mPickFromStoreRadio'");
            view2131689766 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onPaymentOptionChanged(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.add_payment_info, "field 'mAddPaymentButton' and method 'onAddPaymentInfoClicked'");
            target.mAddPaymentButton = (TextView) finder.castView(view, R.id.add_payment_info, "field 'mAddPaymentButton'");
            view2131689768 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onAddPaymentInfoClicked();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // this.target is set to null at the end of unbind, so this check turns a repeated call
            // into a clear error instead of a null dereference on the retained views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the fields drops the fragment's references to the view hierarchy being
            // destroyed.
            target.mTotalPriceView = null;
            target.mShippingPriceView = null;
            target.mSubTotalOldPriceView = null;
            target.mSubTotalPriceView = null;
            target.mCouponEdit = null;
            target.mCouponApplyView = null;
            target.mDeliveryOptionsContainer = null;
            target.mDeliveryProvidersSpinner = null;
            target.mAddressContainer = null;
            target.mPurchaseProductsRecycler = null;
            target.mDeliveryRadio = null;
            target.mPickFromStoreRadio = null;
            target.mAddPaymentButton = null;

            // The anonymous listeners capture target, so removing them stops the old views from
            // keeping the fragment reachable.
            view2131689762.setOnClickListener(null);
            view2131689762 = null;
            view2131689765.setOnClickListener(null);
            view2131689765 = null;
            view2131689766.setOnClickListener(null);
            view2131689766 = null;
            view2131689768.setOnClickListener(null);
            view2131689768 = null;

            // Marks the unbinder as spent for the guard at the top of this method.
            this.target = null;
        }
    }
}
