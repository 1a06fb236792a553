/*
 * Runs the email and password login flow. A tap on the main button validates both inputs. If they
 * pass, it sends a login request through RequestManager, stores the returned token and then
 * requests the account. It stores that account and finally calls the completion listener. The
 * other buttons only forward to the parent fragment's listeners for sign-up, forgotten password
 * and social login. Credentials can be supplied before the view exists: they wait in the arguments
 * bundle and are copied into the fields by initCredentials. Request subscribers live in fields so
 * onDestroyView can cancel them. Injected fields are set in onActivityCreated, so they are null
 * before that call.
 */
package com.ralvevex.app1019.fragments.account;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.network.AccessTokenResponseModel;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.utils.ValidationUtils;

import javax.inject.Inject;

/**
 * Email and password login screen. The host activity must implement BrandColorProvider. The parent
 * fragment must implement the sign-in, forgot-password and social-login listeners. The completion
 * listener is set through newInstance, or taken from the nearest parent fragment that
 * implements it after recreation.
 */
public class LoginFragment extends Fragment {

    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Argument keys that hold credentials given to setCredentials while the fragment is not added,
     * until initCredentials copies them into the fields.
     */
    private static final String LOGIN_EXTRA = "LOGIN_EXTRA";
    private static final String PASSWORD_EXTRA = "PASSWORD_EXTRA";

    @Inject
    RequestManager mRequestManager;
    @Inject
    AccountManager mAccountManager;

    @BindView(R.id.email_edit)
    EditText mEmailEdit;
    @BindView(R.id.password_edit)
    EditText mPasswordEdit;
    @BindView(R.id.forget_password)
    TextView mForgetPasswordButton;
    @BindView(R.id.main_button)
    TextView mMainButton;
    @BindView(R.id.additional_button)
    TextView mAdditionalButton;

    private BrandColorProvider mBrandColorProvider;
    private OnSwitchToSignInListener mOnSwitchToSignInListener;
    private OnLoginCompletedListener mOnLoginCompletedListener;
    private OnSwitchToForgetPasswordFragment mOnSwitchToForgetPasswordListener;
    private OnSwitchToSocialLoginListener mOnSwitchToSocialLoginListener;

    /**
     * Kept in fields so onDestroyView can unsubscribe any request still running when the view goes
     * away.
     */
    private ResponseSubscriber<AccessTokenResponseModel> mLoginSubscriber;
    private ResponseSubscriber<Account> mGetAccountSubscriber;

    /**
     * An empty Bundle is always set so setCredentials and initCredentials can call getArguments
     * without a null check. The listener lives only in a field, not in the bundle, so a recreated
     * fragment loses it and onCreate looks for it among the parent fragments.
     */
    public static LoginFragment newInstance(OnLoginCompletedListener onLoginCompletedListener) {
        LoginFragment fragment = new LoginFragment();
        fragment.mOnLoginCompletedListener = onLoginCompletedListener;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the same parent to all three interfaces and rethrows any failed cast with the name of
     * the missing interface. A null parent casts without error in Java and leaves all three
     * listeners null.
     */
    private void onParentAttachFragment(Fragment fragment) {
        try {
            mOnSwitchToSignInListener = (OnSwitchToSignInListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnSwitchToSignInListener");
        }

        try {
            mOnSwitchToForgetPasswordListener = (OnSwitchToForgetPasswordFragment) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnSwitchToForgetPasswordFragment");
        }

        try {
            mOnSwitchToSocialLoginListener = (OnSwitchToSocialLoginListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnSwitchToSocialLoginListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement the interface fails at attach time, with a
        // message naming the activity.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // The three parent listeners are resolved in onCreate, before any view or click handler
        // exists.
        onParentAttachFragment(getParentFragment());
        // After recreation the listener is the nearest parent fragment that implements it.
        for (Fragment parent = getParentFragment(); mOnLoginCompletedListener == null && parent != null;
                parent = parent.getParentFragment()) {
            if (parent instanceof OnLoginCompletedListener) {
                mOnLoginCompletedListener = (OnLoginCompletedListener) parent;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // The layout's main button background must be a GradientDrawable, or this cast throws;
        // setColor then tints it with the brand color.
        GradientDrawable mainButtonDrawable = (GradientDrawable) mMainButton.getBackground();
        mainButtonDrawable.setColor(mBrandColorProvider.provideBrandColor());
        mAdditionalButton.setTextColor(mBrandColorProvider.provideBrandColor());
        mForgetPasswordButton.setTextColor(mBrandColorProvider.provideBrandColor());
        Utils.setInputTextLayoutColor(mEmailEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mPasswordEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        // Binds the annotated view fields and click methods to the inflated root, so the fields
        // are usable from onViewCreated onward.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        initSignInLoginButtons();
        // Runs after the buttons are set up and overwrites the input text with any pending
        // credentials from the arguments.
        initCredentials();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Hides the soft keyboard whenever the fragment pauses, so it does not stay on screen over
        // whatever comes next.
        SoftKeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cancelling here stops callbacks from reaching a fragment whose view is gone. The null
        // check covers the case where no request was ever sent.
        if (mLoginSubscriber != null && !mLoginSubscriber.isUnsubscribed()) {
            mLoginSubscriber.unsubscribe();
        }
        if (mGetAccountSubscriber != null && !mGetAccountSubscriber.isUnsubscribed()) {
            mGetAccountSubscriber.unsubscribe();
        }
    }

    /**
     * When the fragment is added, the text goes straight into the fields. Otherwise it is parked
     * in the arguments bundle for initCredentials.
     */
    public void setCredentials(String login, String password) {
        if (isAdded()) {
            mEmailEdit.setText(login);
            mPasswordEdit.setText(password);
        } else {
            Bundle args = getArguments();
            args.putString(LOGIN_EXTRA, login);
            args.putString(PASSWORD_EXTRA, password);
        }
    }

    /**
     * Each key is removed after it is copied, so a later view creation does not overwrite text
     * with the same stored values. A missing key returns null and is skipped.
     */
    private void initCredentials() {
        Bundle args = getArguments();
        if (args.getString(LOGIN_EXTRA) != null) {
            mEmailEdit.setText(args.getString(LOGIN_EXTRA));
            args.remove(LOGIN_EXTRA);
        }
        if (args.getString(PASSWORD_EXTRA) != null) {
            mPasswordEdit.setText(args.getString(PASSWORD_EXTRA));
            args.remove(PASSWORD_EXTRA);
        }
    }

    private void initSignInLoginButtons() {
        mMainButton.setText(R.string.LOGIN);
        mAdditionalButton.setText(R.string.SIGN_UP);
        mAdditionalButton.setPaintFlags(mAdditionalButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Reads the raw field text, which areInputsValid has just checked. A new subscriber replaces
     * the field on every call.
     */
    private void login() {
        Logger.v(TAG, "login");
        SoftKeyboardUtils.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        mLoginSubscriber = createLoginSubscriber();
        mRequestManager.login(email, password, mLoginSubscriber);
    }

    /**
     * On success the token is stored before saveAccount issues the account request. On error a
     * toast is shown, and no account request is made.
     */
    private ResponseSubscriber<AccessTokenResponseModel> createLoginSubscriber() {
        return new ResponseSubscriber<AccessTokenResponseModel>() {
            @Override
            public void onSuccess(AccessTokenResponseModel response) {
                Logger.v(TAG,"login, onSuccess, " + response);
                mAccountManager.storeToken(response.access_token);
                saveAccount();
            }

            @Override
            public void onError(RetrofitException error, Integer errorId, String errorMsg) {
                Logger.v(TAG,"login, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    private void saveAccount() {
        Logger.v(TAG, "saveAccount");
        mGetAccountSubscriber = createGetAccountSubscriber();
        mRequestManager.getAccount(mGetAccountSubscriber);
    }

    /**
     * The completion listener fires only after the account is stored. An error shows a toast and
     * leaves the listener uncalled.
     */
    private ResponseSubscriber<Account> createGetAccountSubscriber() {
        return new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account account) {
                Logger.v(TAG, "getAccount, onSuccess");
                mAccountManager.storeAccount(account);
                mOnLoginCompletedListener.onLoginCompleted();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG,"getAccount, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    @OnClick(R.id.forget_password)
    public void onForgetPasswordClicked() {
        Logger.v(TAG, "onForgetPasswordClicked");
        // Forwards to the parent fragment; this fragment does not change screens itself.
        mOnSwitchToForgetPasswordListener.onSwitchedToForgetPassword();
    }

    @OnClick(R.id.main_button)
    public void onMainButtonClicked() {
        Logger.v(TAG, "onMainButtonClicked");
        // The login request is sent only when both inputs pass validation.
        if (areInputsValid()) {
            login();
        }
    }

    @OnClick(R.id.additional_button)
    public void onAdditionalButtonClicked() {
        Logger.v(TAG, "onAdditionalButtonClicked");
        mOnSwitchToSignInListener.onSwitchedToSignIn();
    }

    @OnClick({R.id.login_with_facebook, R.id.login_with_instagram})
    public void onSocialLoginClicked(View view) {
        // The facebook view passes 0 and the instagram view passes 1 to the parent listener. Any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.login_with_facebook:
                mOnSwitchToSocialLoginListener.onSwitchedToSocialLogin(0);
                break;
            case R.id.login_with_instagram:
                mOnSwitchToSocialLoginListener.onSwitchedToSocialLogin(1);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the email before the password, so only the first failing field gets an error and
     * focus. For example, with both invalid, only the email field shows its error. The result is
     * true only when both checks pass.
     */
    private boolean areInputsValid() {
        boolean result = false;
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        if (!ValidationUtils.isValidEmail(email)) {
            Logger.v(TAG, "areInputsValid, email[" + email + "] is wrong");
            mEmailEdit.setError(getResources().getString(R.string.WRONG_EMAIL_VALIDATION));
            mEmailEdit.requestFocus();
        } else if (!ValidationUtils.isValidPassword(password)) {
            Logger.v(TAG, "areInputsValid, password is wrong");
            mPasswordEdit.setError(getResources().getString(R.string.WRONG_PASSWORD_VALIDATION));
            mPasswordEdit.requestFocus();
        } else {
            result = true;
        }
        return result;
    }
}
