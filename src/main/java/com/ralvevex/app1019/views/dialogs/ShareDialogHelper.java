/*
 * A share-the-app marketing dialog. The positive choice records sharing in the config, builds the
 * share text with ShareMessageBuilder and starts a share intent with it. A negative choice or a
 * cancel calls doubleShareTimeThreshold on the config.
 */
package com.ralvevex.app1019.views.dialogs;

import android.content.Context;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.ShareMessageBuilder;
import com.ralvevex.app1019.utils.IntentUtils;

public class ShareDialogHelper extends BaseMarketingDialog {
    private static final String TAG = ShareDialogHelper.class.getSimpleName();

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig,
                             TemplateProvider templateProvider, BrandColorProvider brandColorProvider) {
        super(context, marketingPopupConfig, templateProvider, brandColorProvider,
                TAG, R.string.SHARE_DIALOG_MESSAGE, R.string.SHARE_DIALOG_OK, R.string.SHARE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // The shared flag is set before the message is built and the share intent starts.
        marketingPopupConfig.setIsSharedTrue();
        String shareMessage = ShareMessageBuilder.createShareAppMessage(context);
        IntentUtils.startShareTextIntent(context, shareMessage);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // Runs for both the negative button and a cancel, so every dismissal without sharing
        // reaches this call.
        marketingPopupConfig.doubleShareTimeThreshold();
    }

}
