/*
 * Shows a sign-up form with email, password, password confirmation and a terms checkbox, validates
 * it and sends a registration request. The host activity supplies the brand color used for the
 * buttons, the links and the checkbox tint. The parent fragment receives the outcomes: a switch to
 * login, a switch to a social login, or a finished registration with its credentials. Setup
 * follows the lifecycle in order: attach, then listeners, then view binding, then injection and
 * styling. mRegisterSubscriber tracks the pending request, so the main button stays disabled until
 * the request ends.
 */
package com.ralvevex.app1019.fragments.account;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.TermsAndConditionsFragment;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.utils.ValidationUtils;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class SignInFragment extends Fragment {

    private static final String TAG = SignInFragment.class.getSimpleName();

    /**
     * Filled by the view binder in onCreateView and null before that; each id must exist in the
     * fragment_signin layout.
     */
    @BindView(R.id.email_edit) EditText mEmailEdit;
    @BindView(R.id.password_edit) EditText mPasswordEdit;
    @BindView(R.id.confirm_password_edit) EditText mConfirmPasswordEdit;
    @BindView(R.id.show_terms_button) TextView mShowTerms;
    @BindView(R.id.main_button) TextView mMainButton;
    @BindView(R.id.additional_button) TextView mAdditionalButton;
    @BindView(R.id.terms_check) AppCompatCheckBox mTermsCheckbox;

    /**
     * Injected in onActivityCreated, so these are still null during onAttach, onCreate and
     * onCreateView.
     */
    @Inject RequestManager mRequestManager;
    @Inject  AccountManager mAccountManager;

    private OnSwitchToLoginListener mOnSwitchToLoginListener;
    private OnSignedInListener mOnSignedInListener;
    private OnSwitchToSocialLoginListener mOnSwitchToSocialLoginListener;
    private BrandColorProvider mBrandColorProvider;
    private AppCompatActivity mActivity;

    /**
     * Non-null while a registration request is in flight, and also after onDestroyView has
     * cancelled one; both callbacks reset it to null when the request ends.
     */
    private ResponseSubscriber<ResponseBody> mRegisterSubscriber;

    /**
     * Sets an empty arguments bundle, so getArguments() returns non-null for this fragment.
     */
    public static SignInFragment newInstance() {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parent fragment must implement all three listener interfaces; the first one it lacks
     * throws a ClassCastException that names it. A null parent passes every cast and leaves all
     * three listeners null.
     */
    private void onParentAttachFragment(Fragment context) {
        try {
            mOnSwitchToLoginListener = (OnSwitchToLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSwitchToLoginListener");
        }
        try {
            mOnSignedInListener = (OnSignedInListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSignedInListener");
        }
        try {
            mOnSwitchToSocialLoginListener = (OnSwitchToSocialLoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSwitchToSocialLoginListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast means the fragment can only be attached to an AppCompatActivity;
        // showTermsDialog later uses the activity's support fragment manager.
        mActivity = (AppCompatActivity) activity;
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity
                    + " must implement BrandColorProvider");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle inBundle) {
        super.onCreate(inBundle);
        Logger.v(TAG, "onCreate");
        // The listeners come from the parent fragment, not from the activity, so this fragment has
        // to be nested inside a fragment that implements them.
        onParentAttachFragment(getParentFragment());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle inBundle) {
        super.onActivityCreated(inBundle);
        // Injection happens here, before the fragment is visible, so mRequestManager is ready
        // before any click can reach registerUser.
        MainApplication app = (MainApplication) getActivity().getApplication();
        app.getInjector().inject(SignInFragment.this);
        // The main button's background in the layout must be a GradientDrawable, or this cast
        // throws; setColor changes only its fill.
        GradientDrawable mainButtonDrawable = (GradientDrawable) mMainButton.getBackground();
        mainButtonDrawable.setColor(mBrandColorProvider.provideBrandColor());
        mAdditionalButton.setTextColor(mBrandColorProvider.provideBrandColor());
        Utils.setInputTextLayoutColor(mEmailEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mPasswordEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mConfirmPasswordEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        // Both helpers need the brand color provider from onAttach and the views bound in
        // onCreateView, so they run only after both of those steps.
        initSpannable();
        initTermsCheckbox();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle inBundle) {
        Logger.v(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        initSignInLoginButtons();
    }

    private void initTermsCheckbox() {
        Logger.v(TAG, "initTermsCheckbox");
        // States are matched in order and the first match wins. The negated state_checked entry
        // covers the unchecked box with the fixed grey; the second entry covers the checked box
        // with the brand color.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor("#999999"),
                        mBrandColorProvider.provideBrandColor()
                }
        );
        mTermsCheckbox.setSupportButtonTintList(colorStateList);
    }

    private void initSpannable() {
        Logger.v(TAG, "initSpannable");
        // The span offsets below depend on this exact text, so changing the sentence means
        // recounting them.
        String err = "I agree to the privacy policy and terms of use";
        SpannableString ss = new SpannableString(err);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermsDialog(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is removed and the brand color is applied, so the links stand out
                // by color alone.
                ds.setUnderlineText(false);
                ds.setColor(mBrandColorProvider.provideBrandColor());
            }
        };
        // Offsets 15 up to 30 (end exclusive) cover "privacy policy" plus the space after it; a
        // tap opens the terms dialog with true.
        ss.setSpan(clickableSpan1, 15, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermsDialog(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mBrandColorProvider.provideBrandColor());
            }
        };
        // Offsets 34 up to 46 cover "terms of use" and end at the string's length, 46; a tap opens
        // the dialog with false.
        ss.setSpan(clickableSpan2, 34, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShowTerms.setText(ss);
        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans.
        // The transparent highlight hides the selection color that shows on a tap.
        mShowTerms.setMovementMethod(LinkMovementMethod.getInstance());
        mShowTerms.setHighlightColor(Color.TRANSPARENT);
    }

    private void showTermsDialog(boolean isPrivacyPolicy) {
        TermsAndConditionsFragment fragment = TermsAndConditionsFragment.newInstance(isPrivacyPolicy);
        // The dialog is shown through the activity's support fragment manager, so the activity
        // owns it rather than this fragment or its parent.
        fragment.show(mActivity.getSupportFragmentManager(), TermsAndConditionsFragment.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Re-enabled on resume only when no registration request is still pending.
        mMainButton.setEnabled(mRegisterSubscriber == null || mRegisterSubscriber.isUnsubscribed());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Hides the soft keyboard each time the fragment pauses.
        SoftKeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cancelling here stops the callbacks from touching views that are gone. The reference is
        // kept, and its unsubscribed state lets onResume enable the button.
        if (mRegisterSubscriber != null && !mRegisterSubscriber.isUnsubscribed()) {
            mRegisterSubscriber.unsubscribe();
        }
    }

    private void initSignInLoginButtons() {
        // The labels are set in code. The additional button also gets an underline by OR-ing that
        // flag into its current paint flags, so its other flags are kept.
        mMainButton.setText(R.string.SIGN_UP);
        mAdditionalButton.setText(R.string.LOGIN);
        mAdditionalButton.setPaintFlags(mAdditionalButton.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.main_button)
    public void onMainButtonClicked() {
        Logger.v(TAG, "onMainButtonClicked");
        // Registration starts only when every check in areInputsValid passes; when a check fails,
        // that method has already shown the error.
        if (areInputsValid()) {
            registerUser();
        }
    }

    @OnClick(R.id.additional_button)
    public void onAdditionalButtonClicked() {
        Logger.v(TAG, "onAdditionalButtonClicked");
        // Switching to login is left entirely to the parent fragment's listener.
        mOnSwitchToLoginListener.onSwitchedToLogin();
    }

    @OnClick({R.id.login_with_facebook, R.id.login_with_instagram})
    public void onSocialLoginClicked(View view) {
        // Maps the clicked view's id to a SocialLoginType constant; a view with any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.login_with_facebook: {
                mOnSwitchToSocialLoginListener.onSwitchedToSocialLogin(SocialLoginType.FACEBOOK);
                break;
            }
            case R.id.login_with_instagram: {
                mOnSwitchToSocialLoginListener.onSwitchedToSocialLogin(SocialLoginType.INSTAGRAM);
                break;
            }
        }
    }

    private void registerUser() {
        SoftKeyboardUtils.hideKeyboard(getActivity());
        final String email = mEmailEdit.getText().toString();
        final String password = mPasswordEdit.getText().toString();
        // The button is disabled before the request is sent, so a second tap cannot start a
        // parallel registration; both callbacks enable it again.
        mMainButton.setEnabled(false);
        // The subscriber is stored before the call, so onResume and onDestroyView see the request
        // as pending from the start.
        mRegisterSubscriber = createRegisterSubscriber(email, password);
        mRequestManager.register(email, password, mRegisterSubscriber);
    }

    /**
     * Email and password are captured so that a successful registration can hand them to the
     * parent. Both callbacks clear mRegisterSubscriber first, and onResume reads null as nothing
     * pending.
     */
    private ResponseSubscriber<ResponseBody> createRegisterSubscriber(final String email, final String password) {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                Logger.v(TAG, "registerUser, onSuccess");
                mRegisterSubscriber = null;
                Toast.makeText(getContext(), R.string.WE_SEND_YOU_CONFIRMATION_LINK, Toast.LENGTH_LONG).show();
                // The parent receives the same credentials that were sent to register.
                mOnSignedInListener.onSignedIn(email, password);
                mMainButton.setEnabled(true);
            }

            @Override
            public void onError(RetrofitException exception, Integer errorCode,
                                String errorMessage) {
                Logger.v(TAG, "registerUser, onError");
                mRegisterSubscriber = null;
                mMainButton.setEnabled(true);
                // The server's error code and message are passed to ErrorHelper, which shows the
                // toast.
                ErrorHelper.showToast(getContext(), errorCode, errorMessage);
            }
        };
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error shows
     * at a time. Example: ValidationUtils accepts the email and the password, but the confirmation
     * differs by one character. The third check fails, so the error and the focus go to the
     * confirmation field, and the checkbox is never read.
     */
    private boolean areInputsValid() {
        boolean isAllValid = false;
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        String confirmPassword = mConfirmPasswordEdit.getText().toString();
        if (!ValidationUtils.isValidEmail(email)) {
            Logger.v(TAG, "areInputsValid, email[" + email + "] is wrong");
            mEmailEdit.setError(getResources().getString(R.string.WRONG_EMAIL_VALIDATION));
            mEmailEdit.requestFocus();
        } else if (!ValidationUtils.isValidPassword(password)) {
            Logger.v(TAG, "areInputsValid, password is wrong");
            mPasswordEdit.setError(getResources().getString(R.string.WRONG_PASSWORD_VALIDATION));
            mPasswordEdit.requestFocus();
        } else if (!password.equals(confirmPassword)) {
            Logger.v(TAG, "areInputsValid, confirm password is wrong");
            mConfirmPasswordEdit.setError(getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION));
            mConfirmPasswordEdit.requestFocus();
        } else if (!mTermsCheckbox.isChecked()) {
            // An unchecked terms box gets only a toast; unlike the text fields, it gets no error
            // mark and no focus.
            Toast.makeText(getContext(), R.string.WRONG_TERMS_VALIDATION, Toast.LENGTH_SHORT).show();
        } else {
            isAllValid = true;
        }
        return isAllValid;
    }
}
