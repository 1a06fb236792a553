/*
 * Builds a dialog whose title and text are one of two string pairs, chosen by a flag stored in the
 * fragment arguments, with a single close button.
 */
package com.ralvevex.app1019.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.utils.Logger;

/**
 * Dialog showing the privacy policy or the terms of use, with a close button. Opened from the
 * sign-up screen.
 */
public class TermsAndConditionsFragment extends DialogFragment {

    public static final String TAG = TermsAndConditionsFragment.class.getSimpleName();

    /**
     * Argument key for the flag; it is kept in the arguments Bundle rather than in a field, so the
     * choice survives the system recreating the dialog.
     */
    private static final String IS_PRIVACY_POLICY_EXTRA = "IS_PRIVACY_POLICY_EXTRA";

    /**
     * true shows the privacy policy, false the terms of use.
     */
    public static TermsAndConditionsFragment newInstance(boolean isPrivacyPolicy) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_PRIVACY_POLICY_EXTRA, isPrivacyPolicy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateDialog");
        // Expects the arguments from newInstance; a Bundle without the key reads as false, which
        // shows the terms of use.
        boolean isPrivacyPolicy = getArguments().getBoolean(IS_PRIVACY_POLICY_EXTRA);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (isPrivacyPolicy) {
            builder.setTitle(R.string.account_privacy_policy);
            builder.setMessage(R.string.account_privacy_policy_text);
        } else {
            builder.setTitle(R.string.account_terms_of_use);
            builder.setMessage(R.string.account_terms_of_use_text);
        }
        // With a null listener the button does nothing but close the dialog.
        builder.setPositiveButton(R.string.account_close, null);
        return builder.create();
    }
}
