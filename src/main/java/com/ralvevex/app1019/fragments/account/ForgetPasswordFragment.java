/*
 * Sends a password-reset request for the typed email once it passes validation, and returns to the
 * login screen when the server accepts it. The activity is cast to BrandColorProvider in onAttach
 * and the parent fragment to OnSwitchToLoginListener in onCreate. The request manager is injected
 * in onActivityCreated, which also applies the brand colours, so all of this has happened before
 * the first click can be handled. While a request runs the main button stays disabled, and
 * onResume and onDestroyView check the subscriber field to tell whether a request is pending.
 */
package com.ralvevex.app1019.fragments.account;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.utils.ValidationUtils;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Forgotten-password screen nested inside UserLoginFragment: the user enters an email and the
 * server sends a reset. On success it switches back to login. The parent must implement
 * OnSwitchToLoginListener and the host activity BrandColorProvider.
 */
public class ForgetPasswordFragment extends Fragment {

    private static final String TAG = ForgetPasswordFragment.class.getSimpleName();

    @Inject
    RequestManager mRequestManager;

    @BindView(R.id.email_edit)
    EditText mEmailEdit;
    @BindView(R.id.main_button)
    TextView mMainButton;
    @BindView(R.id.additional_button)
    TextView mAdditionalButton;

    private BrandColorProvider mBrandColorProvider;
    private OnSwitchToLoginListener mOnSwitchToLoginListener;

    /**
     * Subscriber of the latest request. It is null until the first submit, and each submit
     * replaces it.
     */
    private ResponseSubscriber<ResponseBody> mForgetPasswordSubscriber;

    public static ForgetPasswordFragment newInstance() {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreate with getParentFragment(), so this fragment has to be added through a
     * parent's child fragment manager. A parent that lacks the interface fails with a
     * ClassCastException that names it.
     */
    private void onParentAttachFragment(Fragment fragment) {
        try {
            mOnSwitchToLoginListener = (OnSwitchToLoginListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnSwitchToLoginListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        onParentAttachFragment(getParentFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_forget_password, container, false);
        // Fills mEmailEdit and both buttons through the binder; every later use of these fields
        // depends on this call.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // OR-ing the flag keeps the existing paint flags and adds only the underline.
        mAdditionalButton.setPaintFlags(mAdditionalButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // The cast requires the background of main_button in fragment_forget_password to be a
        // GradientDrawable; setColor then fills that shape with the brand colour.
        GradientDrawable mainButtonDrawable = (GradientDrawable) mMainButton.getBackground();
        mainButtonDrawable.setColor(mBrandColorProvider.provideBrandColor());
        mAdditionalButton.setTextColor(mBrandColorProvider.provideBrandColor());
        Utils.setInputTextLayoutColor(mEmailEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Re-enabled on resume only when no request is still pending.
        mMainButton.setEnabled(mForgetPasswordSubscriber == null || mForgetPasswordSubscriber.isUnsubscribed());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Hides the keyboard whenever the screen leaves the foreground.
        SoftKeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // A request still running when the view is destroyed is unsubscribed, so onSuccess and
        // onError are not delivered to a fragment without views.
        if (mForgetPasswordSubscriber != null && !mForgetPasswordSubscriber.isUnsubscribed()) {
            mForgetPasswordSubscriber.unsubscribe();
        }
    }

    @OnClick(R.id.main_button)
    public void onMainButtonClicked() {
        Logger.v(TAG, "onMainButtonClicked");
        // Invalid input stops here, with an error on the field and no request sent.
        if (isEmailValid()) {
            requestForgetPassword();
        }
    }

    @OnClick(R.id.additional_button)
    public void onAdditionalButtonClicked() {
        Logger.v(TAG, "onAdditionalButtonClicked");
        // Returns to login without sending anything.
        mOnSwitchToLoginListener.onSwitchedToLogin();
    }

    /**
     * Reads the field text and checks it with ValidationUtils. On failure it puts the error
     * message on the field and focuses it, so the user sees what to change.
     */
    private boolean isEmailValid() {
        String email = mEmailEdit.getText().toString();
        boolean isValid = ValidationUtils.isValidEmail(email);
        if (!isValid) {
            Logger.v(TAG, "isEmailValid, email[" + email + "] is wrong");
            mEmailEdit.setError(getResources().getString(R.string.WRONG_EMAIL_VALIDATION));
            mEmailEdit.requestFocus();
        }
        return isValid;
    }

    private void requestForgetPassword() {
        Logger.v(TAG, "requestForgetPassword");
        SoftKeyboardUtils.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        // Disabled against a second submission; both outcomes enable it again.
        mMainButton.setEnabled(false);
        // The subscriber is stored before the request starts, so from this point onResume and
        // onDestroyView see a request as pending.
        mForgetPasswordSubscriber = createForgetPasswordSubscriber();
        mRequestManager.forgetPassword(email, mForgetPasswordSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createForgetPasswordSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                // Success re-enables the button, confirms with a long toast that the reset link
                // was sent, then hands control back to the login screen.
                Logger.v(TAG, "forgetPassword, onSuccess");
                mMainButton.setEnabled(true);
                Toast.makeText(getContext(), R.string.account_reset_link_sent, Toast.LENGTH_LONG).show();
                mOnSwitchToLoginListener.onSwitchedToLogin();
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                // On failure the button is re-enabled so the user can retry, and ErrorHelper turns
                // the error id and message into a toast.
                Logger.v(TAG, "forgetPassword, onError");
                mMainButton.setEnabled(true);
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }
}
