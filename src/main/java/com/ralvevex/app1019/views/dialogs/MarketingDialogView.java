/*
 * A vertical LinearLayout for marketing dialogs. It inflates a message layout, then appends a
 * positive and a negative button built by the current template, in that order below the content.
 * BaseMarketingDialog fills in the texts and click listeners after construction.
 */
package com.ralvevex.app1019.views.dialogs;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.utils.Logger;

public class MarketingDialogView extends LinearLayout {

    private static final String TAG = MarketingDialogView.class.getSimpleName();
    /**
     * Padding in dp, converted to pixels for all four sides.
     */
    private static final int SIDE_PADDING_DP = 15;
    
    private final TemplateProvider mTemplateProvider;
    private final BrandColorProvider mBrandColorProvider;

    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MarketingDialogView(Context context, TemplateProvider templateProvider,
                               BrandColorProvider brandColorProvider) {
        super(context);
        // The providers must be assigned before init, because init uses them to build the buttons.
        mTemplateProvider = templateProvider;
        mBrandColorProvider = brandColorProvider;
        init();
    }

    private void init() {
        Logger.v(TAG, "init");
        setOrientation(LinearLayout.VERTICAL);

        final int sidePadding = dp2px(SIDE_PADDING_DP);
        setPadding(sidePadding, sidePadding, sidePadding, sidePadding);

        View contentView = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = (TextView) contentView.findViewById(R.id.message);

        // The template is requested separately for each button. Each button is added after the
        // inflated content, so it appears beneath the message.
        mPositiveButton = mTemplateProvider.provideTemplate()
                .createMarketingDialogPositiveButton(getContext(), this, mBrandColorProvider);
        addView(mPositiveButton);

        mNegativeButton = mTemplateProvider.provideTemplate()
                .createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    public void setMessage(@StringRes int messageId) {
        mMessageView.setText(messageId);
    }

    public void setPositiveButton(@StringRes int positiveButtonTextId, OnClickListener listener) {
        mPositiveButton.setText(positiveButtonTextId);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(@StringRes int negativeButtonTextId, OnClickListener listener) {
        mNegativeButton.setText(negativeButtonTextId);
        mNegativeButton.setOnClickListener(listener);
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 15 dp gives 22.5 + 0.5 = 23.0, which is 23 px.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
}
