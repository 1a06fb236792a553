/*
 * Shows a dialog in which the user supplies a missing phone number and a missing email, then
 * confirms the email with a code sent by the server. Blocks are shown and enabled only for values
 * the stored account lacks. Their enabled flags act as the steps of a sequence that attemptSetInfo
 * walks on each Done click and after each successful request. Requests go through RequestManager
 * with ResponseSubscriber callbacks that update AccountManager and advance the steps. The
 * subscribers are cancelled in onDestroyView. The hosting activity must implement
 * BrandColorProvider, and injection must run in onActivityCreated before the account is read.
 */
package com.ralvevex.app1019.fragments.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.utils.ValidationUtils;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class PersonalInfoSetterFragment extends DialogFragment {

    public static final String TAG = PersonalInfoSetterFragment.class.getSimpleName();

    @Inject
    AccountManager mAccountManager;
    @Inject
    RequestManager mRequestManager;

    @BindView(R.id.done)
    TextView mDoneView;
    @BindView(R.id.cancel)
    TextView mCancelView;
    @BindView(R.id.email_edit)
    EditText mEmailEdit;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.verification_code)
    EditText mVerificationCodeEdit;
    @BindView(R.id.phone_block)
    View mPhoneBlock;
    @BindView(R.id.email_block)
    View mEmailBlock;
    @BindView(R.id.verification_block)
    View mVerificationBlock;

    /**
     * Set in onAttach and used in onCreateDialog to colour the done and cancel views.
     */
    private BrandColorProvider mBrandColorProvider;

    /**
     * The three subscribers are kept in fields so that onDestroyView can unsubscribe any request
     * still running.
     */
    private ResponseSubscriber<ResponseBody> mChangePhoneSubscriber;
    private ResponseSubscriber<ResponseBody> mChangeEmailSubscriber;
    private ResponseSubscriber<ResponseBody> mVerifyEmailSubscriber;

    /**
     * Both values are captured when a request is sent, so the success callbacks store the
     * submitted text even if the edit fields change meanwhile. mNewEmail is set in requestSetEmail
     * and read only after the code is confirmed.
     */
    private String mNewPhoneNumber;
    private String mNewEmail;

    public static PersonalInfoSetterFragment newInstance() {
        PersonalInfoSetterFragment fragment = new PersonalInfoSetterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A ClassCastException is rethrown with a message naming the activity and the
            // interface it must implement.
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateDialog");

        // The view is inflated with no parent because the AlertDialog supplies its own container.
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_email_verification, null);
        // Views must be bound before they are coloured below; only mBrandColorProvider from
        // onAttach is used here, not the injected managers.
        ButterKnife.bind(this, root);

        int brandColor = mBrandColorProvider.provideBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);

        Dialog alertDialog = builder.create();
        // Window.requestFeature must be called before the window's content is installed, so the
        // title is removed here, before the dialog is shown.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);

        Account account = mAccountManager.restoreAccount();

        // The flag is true when Utils.isEmpty reports the stored phone number empty. For example,
        // an account with an email but no phone gets isPhoneAvailable true and isEmailAvailable
        // false, so only the phone block is shown.
        boolean isPhoneAvailable = Utils.isEmpty(account.phoneNumber());
        boolean isEmailAvailable = Utils.isEmpty(account.email());
        setViewVisibility(mPhoneBlock, isPhoneAvailable);
        setViewVisibility(mEmailBlock, isEmailAvailable);
        // The verification block appears together with the email block but stays disabled until
        // changeEmail succeeds.
        setViewVisibility(mVerificationBlock, isEmailAvailable);

        // These enabled flags are not about input; attemptSetInfo reads them to pick the next
        // step.
        mPhoneBlock.setEnabled(isPhoneAvailable);
        mEmailBlock.setEnabled(isEmailAvailable);
        mVerificationBlock.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");

        // Unsubscribing keeps success or error callbacks from touching views or the activity after
        // the view has gone.
        if (mChangePhoneSubscriber != null && !mChangePhoneSubscriber.isUnsubscribed()) {
            mChangePhoneSubscriber.unsubscribe();
        }
        if (mChangeEmailSubscriber != null && !mChangeEmailSubscriber.isUnsubscribed()) {
            mChangeEmailSubscriber.unsubscribe();
        }
        if (mVerifyEmailSubscriber != null && !mVerifyEmailSubscriber.isUnsubscribed()) {
            mVerifyEmailSubscriber.unsubscribe();
        }
    }

    private void setViewVisibility(View view, boolean visibility) {
        // GONE is used rather than INVISIBLE, so hidden blocks take no space in the dialog.
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void closeDialog() {
        Logger.v(TAG, "closeDialog");
        getDialog().dismiss();
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        Logger.v(TAG, "onCancelClicked");
        closeDialog();
    }

    @OnClick(R.id.done)
    public void onDoneClicked() {
        Logger.v(TAG, "onDoneClicked");
        attemptSetInfo();
    }

    /**
     * Only the first enabled block in the order phone, email, verification is handled per call.
     * When none is enabled the dialog closes. For an account with neither value, Done validates
     * and sends the phone. Its success disables the phone block and re-enters here to send the
     * email, whose success enables verification. Done then sends the code, and that success
     * disables the last block, so the next pass closes the dialog.
     */
    private void attemptSetInfo() {
        Logger.v(TAG, "attemptSetInfo");

        if (mPhoneBlock.isEnabled()) {
            if (isPhoneValid()) {
                requestSetPhoneNumber();
            }
        } else if (mEmailBlock.isEnabled()) {
            if (isEmailValid()) {
                requestSetEmail();
            }
        } else if (mVerificationBlock.isEnabled()) {
            if (isVerificationCodeValid()) {
                requestEmailVerification();
            }
        } else {
            closeDialog();
        }
    }

    private boolean isPhoneValid() {
        String phone = mPhoneEdit.getText().toString();
        boolean isValid = ValidationUtils.isValidCellPhone(phone);
        // On failure the field shows an error and takes focus, and no request is sent.
        if (!isValid) {
            Logger.v(TAG, "isPhoneValid, phone[" + phone + "] is wrong");

            mPhoneEdit.setError(getResources().getString(R.string.WRONG_PHONE_NUMBER_VALIDATION));
            mPhoneEdit.requestFocus();
        }
        return isValid;
    }

    private void requestSetPhoneNumber() {
        Logger.v(TAG, "requestSetPhoneNumber");

        // The field text is read again, not the value validated a moment earlier.
        mNewPhoneNumber = mPhoneEdit.getText().toString();
        mChangePhoneSubscriber = createSetPhoneSubscriber();
        mRequestManager.changePhoneNumber(mNewPhoneNumber, mChangePhoneSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createSetPhoneSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "changePhoneNumber, onSuccess");

                // The phone is stored locally only after the server accepts it. Re-entering
                // attemptSetInfo continues straight to the email step or closes the dialog.
                mAccountManager.setAccountPhoneNumber(mNewPhoneNumber);
                mPhoneBlock.setEnabled(false);
                attemptSetInfo();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "changePhoneNumber, onError");
                // The phone block stays enabled, so the next Done click retries the same step.
                ErrorHelper.showToast(getActivity(), errorId, errorMsg);
            }
        };
    }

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

    private void requestSetEmail() {
        Logger.v(TAG, "requestConfirmEmail");

        mNewEmail = mEmailEdit.getText().toString();
        mChangeEmailSubscriber = createSetEmailSubscriber();
        mRequestManager.changeEmail(mNewEmail, mChangeEmailSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createSetEmailSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "changeEmail, onSuccess");

                // The email is not stored here; that waits until the code is confirmed.
                mEmailBlock.setEnabled(false);
                mVerificationBlock.setEnabled(true);
                Toast.makeText(getContext(), R.string.WE_SEND_YOU_CONFIRMATION_CODE, Toast.LENGTH_SHORT).show();
                mVerificationCodeEdit.requestFocus();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "changeEmail, onError");
                // The email block stays enabled and verification stays disabled, so Done resends
                // the email change.
                ErrorHelper.showToast(getActivity(), errorId, errorMsg);
            }
        };
    }


    private boolean isVerificationCodeValid() {
        String verificationCode = mVerificationCodeEdit.getText().toString();
        boolean isValid = ValidationUtils.isValidVerificationCode(verificationCode);
        if (!isValid) {
            Logger.v(TAG, "isVerificationCodeValid, verificationCode[" + verificationCode + "] is wrong");

            mVerificationCodeEdit.setError(getResources().getString(R.string.WRONG_VERIFICATION_CODE_VALIDATION));
            mVerificationCodeEdit.requestFocus();
        }
        return isValid;
    }

    private void requestEmailVerification() {
        Logger.v(TAG, "requestEmailVerification");

        // Only the code is sent; the email it confirms is the one held in mNewEmail.
        String confirmationCode = mVerificationCodeEdit.getText().toString();
        mVerifyEmailSubscriber = createVerifyEmailSubscriber();
        mRequestManager.confirmEmail(confirmationCode, mVerifyEmailSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createVerifyEmailSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                Logger.v(TAG, "verifyEmail, onSuccess");

                // The email saved is the one submitted in requestSetEmail, not the current text of
                // the edit field.
                mAccountManager.setAccountEmail(mNewEmail);
                mVerificationBlock.setEnabled(false);
                // With the phone and email steps already disabled, this pass closes the dialog.
                attemptSetInfo();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "verifyEmail, onError");
                ErrorHelper.showToast(getActivity(), errorId, errorMsg);
            }
        };
    }


}
