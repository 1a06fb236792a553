/*
 * Base for a two-button promotional dialog. Subclasses pass a log tag and string ids for the
 * message and buttons, and decide what each choice does to the shared MarketingPopupConfig. show
 * wraps a MarketingDialogView in an AlertDialog. Cancelling goes through the same handler as the
 * negative button.
 */
package com.ralvevex.app1019.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.utils.Logger;

public abstract class BaseMarketingDialog {

    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final TemplateProvider mTemplateProvider;
    private final BrandColorProvider mBrandColorProvider;
    private final String mLogTag;
    @StringRes private final int mDialogMessageId;
    @StringRes private final int mPositiveButtonTextId;
    @StringRes private final int mNegativeButtonTextId;

    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, TemplateProvider templateProvider,
                               BrandColorProvider brandColorProvider, String logTag, @StringRes int dialogMessageId,
                               @StringRes int positiveButtonTextId, @StringRes int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;
        mBrandColorProvider = brandColorProvider;
        mTemplateProvider = templateProvider;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    /**
     * Each call builds a new view and dialog, so nothing carries over between showings.
     */
    public void show() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        final MarketingDialogView marketingDialogView = new MarketingDialogView(mContext, mTemplateProvider, mBrandColorProvider);
        marketingDialogView.setMessage(mDialogMessageId);
        alertDialogBuilder.setView(marketingDialogView);

        // Back press or an outside tap goes to the negative handler too. The buttons close the
        // dialog with dismiss, which does not fire this listener, so each choice runs exactly one
        // handler.
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.v(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });
        // The button listeners capture this dialog instance so they can close it, which is why
        // they are attached after it is created.
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        marketingDialogView.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.v(mLogTag, "onClick, positive");
                // The subclass action runs before the dialog is dismissed.
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        marketingDialogView.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.v(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }

    /**
     * Both hooks receive the context and config given to the constructor.
     */
    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
}
