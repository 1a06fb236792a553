/*
 * Shows the last checkout step for a cart passed in as fragment arguments. It lists the products,
 * computes the cart total, shipping and discounted subtotal, and lets the user choose delivery or
 * pick-up from store, a delivery provider and a coupon. The host activity must implement
 * CurrencyProvider, BrandColorProvider and OnAddPaymentInfoClickedListener, which onAttach checks
 * by casting. Views are bound in onCreateView, the cart and product list are set up in
 * onViewCreated, and the managers are injected in onActivityCreated before any of them is used.
 * Provider selection and coupon results rewrite the shared shipping and discount fields and redraw
 * prices through initPrice; the add-payment button validates input and hands cart, delivery choice
 * and coupon text to the activity.
 */
package com.ralvevex.app1019.fragments.shop;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnAddPaymentInfoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.account.AccountAddress;
import com.ralvevex.app1019.models.settings.AppSettings;
import com.ralvevex.app1019.models.settings.Currency;
import com.ralvevex.app1019.models.settings.DeliveryProvider;
import com.ralvevex.app1019.models.shop.DiscountAmount;
import com.ralvevex.app1019.models.shop.PurchaseDelivery;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.recyclers.PurchaseProductsAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.AddressContainer;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class FinalizePurchaseFragment extends Fragment implements OnDrawerOptionEnabled {

    /**
     * Bundle key for the serialized cart list, written by newInstance and read in onViewCreated.
     */
    private static final String CART_EXTRA = "CART_EXTRA";

    public static final String TAG = FinalizePurchaseFragment.class.getSimpleName();

    @BindView(R.id.total_price) TextView mTotalPriceView;
    @BindView(R.id.shipping_price) TextView mShippingPriceView;
    @BindView(R.id.subtotal_old_price) TextView mSubTotalOldPriceView;
    @BindView(R.id.subtotal_price) TextView mSubTotalPriceView;
    @BindView(R.id.coupon_edit) EditText mCouponEdit;
    @BindView(R.id.coupon_apply) ImageView mCouponApplyView;
    @BindView(R.id.delivery_options_container) View mDeliveryOptionsContainer;
    @BindView(R.id.delivery_providers) Spinner mDeliveryProvidersSpinner;
    @BindView(R.id.address_container) AddressContainer mAddressContainer;
    @BindView(R.id.purchase_products_recycler) RecyclerView mPurchaseProductsRecycler;
    @BindView(R.id.radio_delivery) AppCompatRadioButton mDeliveryRadio;
    @BindView(R.id.radio_pick_from_store) AppCompatRadioButton mPickFromStoreRadio;
    @BindView(R.id.add_payment_info) TextView mAddPaymentButton;

    /**
     * Injected fields are null until onActivityCreated runs the injector, so no code that runs
     * earlier in the lifecycle may use them.
     */
    @Inject RequestManager mRequestManager;
    /**
     * Kept so onDestroyView can unsubscribe a coupon request that is still in flight.
     */
    private ResponseSubscriber<DiscountAmount> mGetCouponDiscountSubscriber;
    private CurrencyProvider mCurrencyProvider;
    private BrandColorProvider mBrandColorProvider;
    private OnAddPaymentInfoClickedListener mOnAddPaymentInfoClickedListener;
    @Inject AppSettingsManager mAppSettingsManager;
    @Inject AccountManager mAccountManager;
    @Inject DeliveryProvidersManager mDeliveryProvidersManager;
    private List<ShopProductModel> mCart;

    /**
     * Values of the selected delivery provider in the current currency; the defaults mean no
     * free-shipping threshold and zero shipping when no provider is stored.
     */
    private boolean mIsMinimumPriceEnabled = false;
    private double mMinPriceForFreeShipping = 0;
    private double mShippingPrice = 0;
    /**
     * Coupon discount as a whole percentage from the coupon response; nonzero means a coupon is
     * applied and the coupon field is locked.
     */
    private int mDiscount = 0;

    /**
     * The list passed in must be Serializable or the cast throws ClassCastException.
     */
    public static FinalizePurchaseFragment newInstance(List<ShopProductModel> cart) {
        FinalizePurchaseFragment fragment = new FinalizePurchaseFragment();
        Bundle args = new Bundle();
        args.putSerializable(CART_EXTRA, (Serializable)cart);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so onPrepareOptionsMenu is called to hide the activity's menu group.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        // Each cast is wrapped to rethrow with the missing interface named, so a host activity
        // lacking one fails as soon as the fragment attaches.
        try {
            mCurrencyProvider = (CurrencyProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement CurrencyProvider");
        }
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnAddPaymentInfoClickedListener = (OnAddPaymentInfoClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAddPaymentInfoClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_finalize_purchase, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Arguments are read only when no cart is loaded yet; if this instance survives while its
        // view is recreated, the already loaded cart is reused.
        if (null == mCart) {
            mCart = (List<ShopProductModel>)getArguments().getSerializable(CART_EXTRA);
        }
        mPurchaseProductsRecycler.setHasFixedSize(true);
        mPurchaseProductsRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mPurchaseProductsRecycler.setLayoutManager(layoutManager);
        // The adapter gets the same cart list that calcTotalPrice sums, so the listed rows and the
        // totals come from one source.
        PurchaseProductsAdapter adapter = new PurchaseProductsAdapter(mCart, mCurrencyProvider);
        mPurchaseProductsRecycler.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        mAddPaymentButton.setBackground(addPaymentInfoBg());
        mAddPaymentButton.setTextColor(addPaymentInfoTextColor());
        mSubTotalPriceView.setTextColor(mBrandColorProvider.provideBrandColor());
        initRadioButtons();
        initDeliveryOptions();
        initAddressContainer();
        // mDiscount outlives view recreation in this instance, so the coupon button is restored to
        // its cancel style when a coupon was already applied.
        if (mDiscount != 0) {
            setCouponApplyCancelStyle();
        } else {
            setCouponApplyDoneStyle();
        }
        // If pick-up is unavailable, delivery is checked and the pick-up radio hidden; if delivery
        // payment is unavailable, pick-up is checked and the address and provider sections hidden.
        // The second block runs last.
        AppSettings appSettings = mAppSettingsManager.restore();
        if (!appSettings.isPickFromStoreAvailable()) {
            mPickFromStoreRadio.setVisibility(View.GONE);
            mDeliveryRadio.setChecked(true);
        }
        if (!appSettings.isDeliveryPaymentAvailable()) {
            mDeliveryRadio.setVisibility(View.GONE);
            mPickFromStoreRadio.setChecked(true);
            setDeliveryVisibility(false);
        }
    }

    /**
     * Fills the provider spinner with labels of the formatted shipping price, a comma and the
     * provider name, then applies the first provider's shipping values. For a price of 5 and a
     * provider named X the label is the formatted 5 followed by ", X". With no stored providers
     * the spinner is hidden and the shipping fields keep their zero defaults.
     */
    private void initDeliveryOptions() {
        Logger.v(TAG, "initDeliveryOptions");
        final int currencyId = mCurrencyProvider.provideCurrency().id();
        final List<DeliveryProvider> providers = mDeliveryProvidersManager.restore();
        Logger.v(TAG, "initDeliveryOptions, providers " + providers);
        if (null == providers || providers.isEmpty()) {
            mDeliveryProvidersSpinner.setVisibility(View.GONE);
            return;
        }
        String[] providersStrings = new String[providers.size()];
        for (int i = 0; i < providersStrings.length; i++) {
            DeliveryProvider provider = providers.get(i);
            double shippingPrice = provider.shippingPrice(currencyId);
            providersStrings[i] = PriceFormatter.format(mCurrencyProvider.provideCurrency(), shippingPrice) + ", " + provider.name();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, providersStrings);
        mDeliveryProvidersSpinner.setAdapter(adapter);
        // Selecting index 0 and calling initShippingPrice directly puts correct prices on screen
        // before the listener is attached; the listener then re-applies prices for whatever
        // position is picked.
        mDeliveryProvidersSpinner.setSelection(0);
        initShippingPrice(providers.get(0));
        mDeliveryProvidersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.v(TAG, "initShipmentPrice, onItemSelected " + position);
                // position indexes the same providers list the labels were built from, so the
                // label and the applied prices always match.
                initShippingPrice(providers.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

    }

    /**
     * Copies the provider's free-shipping rule, threshold and price for the current currency into
     * the fields initPrice reads, then redraws prices with the provider's price.
     */
    private void initShippingPrice(DeliveryProvider provider) {
        final int currencyId = mCurrencyProvider.provideCurrency().id();
        mIsMinimumPriceEnabled = provider.isMinimumPriceEnabled();
        mMinPriceForFreeShipping = provider.minPriceForFreeShipping(currencyId);
        mShippingPrice = provider.shippingPrice(currencyId);
        initPrice(mShippingPrice);
    }

    /**
     * Unchecked radios are tinted dark gray and checked ones use the brand color; the negated
     * attribute matches whenever state_checked is absent.
     */
    private void initRadioButtons() {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{
                        Color.DKGRAY,
                        mBrandColorProvider.provideBrandColor()
                }
        );
        mDeliveryRadio.setSupportButtonTintList(colorStateList);
        mPickFromStoreRadio.setSupportButtonTintList(colorStateList);
    }

    private void initAddressContainer() {
        if (mAccountManager.isAccountExist()) {
            AccountAddress address = mAccountManager.restoreAccount().address();
            mAddressContainer.setAddress(address.address());
            mAddressContainer.setCity(address.city());
            mAddressContainer.setCountry(address.country());
            mAddressContainer.setZipCode(address.zipCode());
        }
    }

    /**
     * mutate gives each drawable its own state, so changing stroke and fill does not alter other
     * users of the same resources. Pressed and focused share the filled drawable; the empty state
     * set goes last because StateListDrawable uses the first matching entry and an empty set
     * matches every state.
     */
    private StateListDrawable addPaymentInfoBg() {
        StateListDrawable states = new StateListDrawable();
        //Normal state
        GradientDrawable normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_normal).mutate();
        // Stroke width is 3 pixels in the brand color on both states.
        normalDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
        //Pressed state
        GradientDrawable pressedDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_pressed).mutate();
        pressedDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
        pressedDrawable.setColor(mBrandColorProvider.provideBrandColor());
        //State linking
        states.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        states.addState(new int[] {android.R.attr.state_focused}, pressedDrawable);
        states.addState(new int[] { }, normalDrawable);
        return states;
    }

    /**
     * The first matching state wins, so a disabled button shows white even when pressed, and the
     * brand color applies only to an enabled button that is neither pressed nor focused.
     */
    private ColorStateList addPaymentInfoTextColor() {
        int [][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {android.R.attr.state_pressed}, // pressed
                new int[] {android.R.attr.state_focused}, // focused
                new int[] {android.R.attr.state_enabled} // enabled
        };

        int[] colors = new int[] {
                Color.WHITE, // disabled
                Color.WHITE, // pressed
                Color.WHITE, // focused
                mBrandColorProvider.provideBrandColor() // normal
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Redraws total, shipping and subtotal from the cart and the given shipping price. Free
     * shipping applies when the provider enables it and the cart total reaches the threshold: with
     * a threshold of 100 and a total of 120 the shown shipping is 0. The discount percent is taken
     * from the cart total only: total 200, shipping 15 and discount 10 show 215 struck through and
     * 195 as the new subtotal.
     */
    private void initPrice(double shippingPrice) {
        Logger.v(TAG, "initPrice, shippingPrice " + shippingPrice +
                ", mMinPriceForFreeShipping " + mMinPriceForFreeShipping);
        double totalPrice = calcTotalPrice();
        Currency currency = mCurrencyProvider.provideCurrency();
        mTotalPriceView.setText(PriceFormatter.format(currency, totalPrice));
        if (mIsMinimumPriceEnabled && totalPrice >= mMinPriceForFreeShipping) {
            shippingPrice = 0;
        }
        mShippingPriceView.setText(PriceFormatter.format(currency, shippingPrice));
        double subTotalPrice = totalPrice + shippingPrice;
        String subTotalStr = PriceFormatter.format(currency, subTotalPrice);
        if (mDiscount != 0) {
            mSubTotalOldPriceView.setVisibility(View.VISIBLE);
            // OR-ing keeps the view's other paint flags while adding strike-through.
            mSubTotalOldPriceView.setPaintFlags(mSubTotalOldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mSubTotalOldPriceView.setText(subTotalStr);
            double diff = (float)totalPrice / 100f * mDiscount;
            mSubTotalPriceView.setText(PriceFormatter.format(currency, subTotalPrice - diff));
        } else {
            mSubTotalOldPriceView.setVisibility(View.GONE);
            mSubTotalPriceView.setText(subTotalStr);
        }
    }

    /**
     * Sums each product's total for the current currency id; an empty cart gives 0. mCart must
     * already be loaded, which onViewCreated does before onActivityCreated triggers the first
     * pricing.
     */
    private double calcTotalPrice() {
        double totalPrice = 0;
        for (ShopProductModel model : mCart) {
            totalPrice += model.totalPrice(mCurrencyProvider.provideCurrency().id());
        }
        return totalPrice;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // The title is set on every resume, since the activity is shared with other screens.
        getActivity().setTitle(R.string.FINALIZE_PURCHASE);
        // Pick-up means no shipping, so 0 is passed; otherwise the stored provider price is used.
        // Hiding the delivery sections here covers a restored state where delivery is not checked.
        initPrice(mPickFromStoreRadio.isChecked() ? 0 : mShippingPrice);
        if (!mDeliveryRadio.isChecked()) {
            setDeliveryVisibility(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Hides any keyboard left open by the coupon or address fields when the screen goes away.
        SoftKeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Unsubscribing keeps a late coupon response from touching views that are gone.
        if (null != mGetCouponDiscountSubscriber && !mGetCouponDiscountSubscriber.isUnsubscribed()) {
            mGetCouponDiscountSubscriber.unsubscribe();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // This screen keeps the navigation drawer disabled.
        return false;
    }

    /**
     * Address fields are validated only for delivery; pick-up always passes.
     */
    private boolean areInputsValid() {
        Logger.v(TAG, "areInputsValid");
        return mDeliveryRadio.isChecked() ? mAddressContainer.areInputsValid() : true;
    }

    /**
     * The button toggles: while the field is enabled it submits the trimmed code, and once a
     * coupon is applied the field is disabled, so the next click removes it, clears the text,
     * resets the discount and redraws prices.
     */
    @OnClick(R.id.coupon_apply)
    public void onCouponApplyClicked() {
        if (mCouponEdit.isEnabled()) {
            String couponText = mCouponEdit.getText().toString().trim();
            if (Utils.isEmpty(couponText)) {
                Toast.makeText(getContext(), R.string.ERROR_COUPON_CODE_IS_INVALID, Toast.LENGTH_SHORT).show();
            } else {
                // The field holds the latest request's subscriber so onDestroyView can cancel it.
                mGetCouponDiscountSubscriber = createGetCouponDiscountSubscriber();
                mRequestManager.getCouponDiscount(couponText, mGetCouponDiscountSubscriber);
            }
        } else {
            setCouponApplyDoneStyle();
            mCouponEdit.getText().clear();
            mDiscount = 0;
            initPrice(mPickFromStoreRadio.isChecked() ? 0 : mShippingPrice);
        }
    }

    /**
     * An enabled field with a brand-colored done icon marks the coupon as ready to apply; the
     * button's background must be a GradientDrawable or the cast throws.
     */
    private void setCouponApplyDoneStyle() {
        mCouponEdit.setEnabled(true);
        mCouponApplyView.setImageResource(R.drawable.done_icon);
        GradientDrawable applyCouponDrawable = (GradientDrawable) mCouponApplyView.getBackground();
        applyCouponDrawable.setColor(mBrandColorProvider.provideBrandColor());
    }

    /**
     * A disabled field with a gray remove icon marks an applied coupon; onCouponApplyClicked uses
     * that disabled state to choose removal.
     */
    private void setCouponApplyCancelStyle() {
        mCouponEdit.setEnabled(false);
        mCouponApplyView.setImageResource(R.drawable.ic_remove);
        GradientDrawable applyCouponDrawable = (GradientDrawable) mCouponApplyView.getBackground();
        applyCouponDrawable.setColor(Color.parseColor("#bababa"));
    }

    private ResponseSubscriber<DiscountAmount> createGetCouponDiscountSubscriber() {
        return new ResponseSubscriber<DiscountAmount>() {
            @Override
            public void onSuccess(DiscountAmount response) {
                Logger.v(TAG, "getCouponDiscount, onSuccess, discount " + response.discount());
                setCouponApplyCancelStyle();
                mDiscount = response.discount();
                initPrice(mPickFromStoreRadio.isChecked() ? 0 : mShippingPrice);
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getCouponDiscount, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    @OnClick(R.id.add_payment_info)
    public void onAddPaymentInfoClicked() {
        Logger.v(TAG, "onAddPaymentInfoClicked");
        // Nothing is sent while the delivery address is invalid; the AddressContainer decides what
        // counts as valid.
        if (areInputsValid()) {
            PurchaseDelivery delivery = new PurchaseDelivery();
            boolean isDelivery = mDeliveryRadio.isChecked();
            // 0 - delivery, 1 - pick from store
            delivery.setDeliveryType(isDelivery ? 0 : 1);
            if (isDelivery) {
                AccountAddress address = new AccountAddress();
                address.setCountry(mAddressContainer.country());
                address.setCity(mAddressContainer.city());
                address.setAddress(mAddressContainer.address());
                address.setZipCode(mAddressContainer.zipCode());
                delivery.setAddress(address);
            }
            // The provider id falls back to 0 when no providers are stored or no spinner item is
            // selected, which gives position -1. The index points into the list re-read from the
            // manager, the same source initDeliveryOptions used to build the labels.
            int deliveryIdx = mDeliveryProvidersSpinner.getSelectedItemPosition();
            List<DeliveryProvider> providers = mDeliveryProvidersManager.restore();
            delivery.setShipmentProviderId(providers != null && deliveryIdx >= 0 && deliveryIdx < providers.size()
                    ? providers.get(deliveryIdx).id() : 0);
            // The code is read from the field text, which still holds the applied code while the
            // field is disabled.
            String couponCode = mCouponEdit.getText().toString().trim();
            SoftKeyboardUtils.hideKeyboard(getActivity());
            // The activity takes over from here with the cart, the delivery choice and the coupon
            // text.
            mOnAddPaymentInfoClickedListener.onAddPaymentInfoClicked(mCart, delivery, couponCode);
        }
    }

    /**
     * The address form and the provider options are always shown or hidden together.
     */
    private void setDeliveryVisibility(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        mAddressContainer.setVisibility(visibility);
        mDeliveryOptionsContainer.setVisibility(visibility);
    }

    /**
     * Acts only on the radio that became checked: delivery shows its sections and restores the
     * provider shipping price, and pick-up hides them and redraws with zero shipping.
     */
    @OnClick({R.id.radio_delivery, R.id.radio_pick_from_store})
    public void onPaymentOptionChanged(View view) {
        boolean checked = ((RadioButton)view).isChecked();
        switch (view.getId()) {
            case R.id.radio_delivery:
                if (checked) {
                    setDeliveryVisibility(true);
                    initPrice(mShippingPrice);
                }
                break;
            case R.id.radio_pick_from_store:
                if (checked) {
                    setDeliveryVisibility(false);
                    initPrice(0);
                }
                break;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the activity's shared menu group while this screen is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false);
    }
}
