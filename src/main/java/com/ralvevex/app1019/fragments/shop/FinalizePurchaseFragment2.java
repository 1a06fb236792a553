/*
 * Lets the user finish a purchase by choosing card or cash payment, entering a comment and
 * pressing confirm. onAttach requires the host activity both to supply a brand color and to
 * receive the confirm callback. onCreateView binds the views, and onActivityCreated injects the
 * managers, tints the confirm button and radio buttons with the brand color, and hides payment
 * options that the app settings turn off. On confirm it first opens a personal-info dialog if the
 * account lacks an email or phone number. Otherwise it checks the shop schedule, unless the shop
 * is always open, and passes the button, payment type and trimmed comment to the host.
 */
package com.ralvevex.app1019.fragments.shop;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.ShopScheduleStorage;
import com.ralvevex.app1019.fragments.account.PersonalInfoSetterFragment;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnConfirmPurchaseClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.about.ShopSchedule;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.settings.AppSettings;
import com.ralvevex.app1019.models.tools.ShopScheduleHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.ProgressButton;

import javax.inject.Inject;

public class FinalizePurchaseFragment2 extends Fragment implements OnDrawerOptionEnabled {

    public static final String TAG = FinalizePurchaseFragment2.class.getSimpleName();

    /**
     * These fields are set by the generated FinalizePurchaseFragment2$$ViewBinder, which is why
     * they are package-visible.
     */
    @BindView(R.id.credit_card_container)
    LinearLayout mCreditCardContainer;
    @BindView(R.id.radio_credit_card)
    AppCompatRadioButton mCreditCardRadio;
    @BindView(R.id.radio_cash)
    AppCompatRadioButton mCashRadio;
    @BindView(R.id.card_number)
    EditText mCardNumberView;
    @BindView(R.id.expire_month)
    EditText mExpireMonthView;
    @BindView(R.id.expire_year)
    EditText mExpireYearView;
    @BindView(R.id.cvv)
    EditText mCvvView;
    @BindView(R.id.purchase_comment)
    EditText mPurchaseCommentView;
    @BindView(R.id.confirm_purchase_button)
    ProgressButton mConfirmButton;

    /**
     * The injected managers stay null until onActivityCreated runs the injector.
     */
    @Inject
    AccountManager mAccountManager;
    @Inject
    ShopScheduleStorage mShopScheduleStorage;
    @Inject
    AppSettingsManager mAppSettingsManager;
    
    /**
     * Both host references are the attaching activity, cast in onAttach.
     */
    private BrandColorProvider mBrandColorProvider;
    private OnConfirmPurchaseClickedListener mOnConfirmPurchaseClickedListener;

    /**
     * The arguments Bundle is empty; this screen reads no arguments.
     */
    public static FinalizePurchaseFragment2 newInstance() {
        FinalizePurchaseFragment2 fragment = new FinalizePurchaseFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnConfirmPurchaseClickedListener = (OnConfirmPurchaseClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnConfirmPurchaseClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_finalize_purchase2, container, false);
        // Fills every @BindView field and the confirm click through the generated binder; it must
        // run before any field is used.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // Runs after the injection above and after onAttach has set mBrandColorProvider.
        mConfirmButton.setProgressColor(mBrandColorProvider.provideBrandColor());
        mConfirmButton.setBackground(confirmPurchaseBackground());
        // mutate gives this button its own drawable state, so recoloring it does not change other
        // users of the same drawable resource.
        GradientDrawable successDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_success).mutate();
        successDrawable.setColor(mBrandColorProvider.provideBrandColor());
        mConfirmButton.setSuccessDrawable(successDrawable);
        mConfirmButton.setErrorDrawable(getResources().getDrawable(R.drawable.bordered_button_error));
        mConfirmButton.setTextColor(confirmPurchaseTextColor());

        // Must run before the settings checks below, although they only change checked state and
        // visibility, not tint.
        initRadioButtons();

        // When only one option is off, the other one is hidden-free and pre-checked. When both are
        // off, both radios are hidden and cash ends up checked, because the second block runs last
        // and paymentType becomes 1.
        AppSettings appSettings = mAppSettingsManager.restore();
        if (!appSettings.isCashPaymentAvailable()) {
            mCashRadio.setVisibility(View.GONE);
            mCreditCardRadio.setChecked(true);
        }
        if (!appSettings.isCreditCardPaymentAvailable()) {
            mCreditCardRadio.setVisibility(View.GONE);
            mCashRadio.setChecked(true);
        }
    }

    private void initRadioButtons() {
        // The first matching state set wins. An unchecked radio matches the negated state_checked
        // row and is dark gray; a checked radio gets the brand color.
        ColorStateList colorStateList = new ColorStateList(
            new int[][] {
                new int[] {-android.R.attr.state_checked},
                new int[] {android.R.attr.state_checked}
            },
            new int[] {
                Color.DKGRAY,
                mBrandColorProvider.provideBrandColor()
            }
        );
        mCreditCardRadio.setSupportButtonTintList(colorStateList);
        mCashRadio.setSupportButtonTintList(colorStateList);
    }

    /**
     * StateListDrawable picks the first state set that matches, so the empty default must come
     * last. A pressed or focused button shows the filled drawable with a 3-pixel brand stroke;
     * otherwise it shows the outlined one.
     */
    private StateListDrawable confirmPurchaseBackground() {
        StateListDrawable states = new StateListDrawable();
        GradientDrawable normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_normal).mutate();
        normalDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
        GradientDrawable pressedDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_pressed).mutate();
        pressedDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
        pressedDrawable.setColor(mBrandColorProvider.provideBrandColor());

        states.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        states.addState(new int[] {android.R.attr.state_focused}, pressedDrawable);
        states.addState(new int[] {}, normalDrawable);
        return states;
    }

    /**
     * Rows are tried in order. A disabled button uses the brand color. A pressed or focused
     * enabled button matches its row before the enabled row and gets white text on the filled
     * pressed background. An idle enabled button uses the brand color.
     */
    private ColorStateList confirmPurchaseTextColor() {
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled},
                new int[] {android.R.attr.state_pressed},
                new int[] {android.R.attr.state_focused},
                new int[] {android.R.attr.state_enabled}
        };
        int[] colors = new int[] {
                mBrandColorProvider.provideBrandColor(),
                Color.WHITE,
                Color.WHITE,
                mBrandColorProvider.provideBrandColor()
        };
        return new ColorStateList(states, colors);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Stopping progress on pause keeps the button from still showing its loading state when
        // the user returns.
        SoftKeyboardUtils.hideKeyboard(getActivity());
        mConfirmButton.stopProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // The title is set on each resume, so it is restored after returning from another screen.
        getActivity().setTitle(R.string.FINALIZE_PURCHASE);
    }

    @OnClick(R.id.confirm_purchase_button)
    public void onConfirmPurchaseClicked() {
        Logger.v(TAG, "onConfirmPurchaseClicked");
        // Only an existing account with an empty email or phone opens the dialog. A null account
        // skips this check and goes on to the purchase path.
        Account account = mAccountManager.restoreAccount();
        if (account != null && (Utils.isEmpty(account.email()) || Utils.isEmpty(account.phoneNumber()))) {
            PersonalInfoSetterFragment personalInfoSetterFragment = PersonalInfoSetterFragment.newInstance();
            personalInfoSetterFragment.show(getChildFragmentManager(), PersonalInfoSetterFragment.TAG);
        } else {
            // The schedule is checked only when the settings say the shop is not always open.
            if (!mAppSettingsManager.restore().isShopAvailableAllTime()) {
                ShopSchedule shopSchedule = mShopScheduleStorage.restore();
                // With no stored schedule, the purchase is blocked rather than assumed open.
                if (shopSchedule == null) {
                    Toast.makeText(getContext(), "Shop schedule wasn't set", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ShopScheduleHelper.isShopOpenNow(shopSchedule)) {
                    Toast.makeText(getContext(), R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            boolean isCreditCard = mCreditCardRadio.isChecked();
            // A checked card radio gives 0; any other case gives 1, including when neither radio
            // is checked.
            int paymentType = !isCreditCard ? 1 : 0;
            SoftKeyboardUtils.hideKeyboard(getActivity());
            // The button itself is handed to the host along with the payment type and the comment
            // with surrounding whitespace removed.
            mOnConfirmPurchaseClickedListener.onConfirmPurchaseClicked(mConfirmButton, paymentType, getTrimedText(mPurchaseCommentView));
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // The navigation drawer is turned off on this screen.
        return false;
    }

    /**
     * Removes leading and trailing whitespace, so a comment of only spaces becomes an empty
     * string.
     */
    private String getTrimedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the activity's own menu group while this fragment is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false);
    }
}
