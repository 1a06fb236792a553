/*
 * A rate-the-app marketing dialog. The positive choice records the app as rated in the config and
 * opens rating through IntentUtils. A negative choice or a cancel calls clearTillRateCounter on
 * the config.
 */
package com.ralvevex.app1019.views.dialogs;

import android.content.Context;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.utils.IntentUtils;

public class RateDialogHelper extends BaseMarketingDialog {
    private static final String TAG = RateDialogHelper.class.getSimpleName();

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig,
                            TemplateProvider templateProvider, BrandColorProvider brandColorProvider) {
        super(context, marketingPopupConfig, templateProvider, brandColorProvider,
                TAG, R.string.RATE_DIALOG_MESSAGE, R.string.RATE_DIALOG_OK, R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // The rated flag is set before the rating screen is launched.
        marketingPopupConfig.setIsRatedTrue();
        IntentUtils.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // Also runs when the dialog is cancelled, because the base class routes cancel here.
        marketingPopupConfig.clearTillRateCounter();
    }

}
