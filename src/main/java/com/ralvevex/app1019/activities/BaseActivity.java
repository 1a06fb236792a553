/*
 * Each subclass gets the font wrapper on its context, and each stretch from resume to pause is
 * added to the share popup's running total. provideBrandColor prefers the stored brand colour and
 * falls back to colorPrimary. That needs ButterKnife binding and injection to have run in the
 * subclass: before binding the fallback reads as 0, and without injection the manager is skipped.
 */
package com.ralvevex.app1019.activities;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.settings.AppBrand;

import javax.inject.Inject;

import butterknife.BindColor;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activities' common base: the template font, the brand colour, and the time spent in the app,
 * which the share popup waits for.
 */
public class BaseActivity extends AppCompatActivity implements BrandColorProvider {

    @Inject MarketingPopupConfig mSharePopupConfig;
    @Inject AppBrandManager mAppBrandManager;

    @BindColor(R.color.colorPrimary) int mDefaultBrandColor;

    private long mResumedAt;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime counts from boot and ignores wall-clock changes, so the difference taken
        // in onPause is a true duration.
        mResumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSharePopupConfig != null) {
            // Resumed at 50000 ms and paused at 80000 ms, this adds 30000 ms.
            mSharePopupConfig.increaseTillShareDuration(SystemClock.elapsedRealtime() - mResumedAt);
        }
    }

    @Override
    public int provideBrandColor() {
        AppBrand brand = mAppBrandManager == null ? null : mAppBrandManager.restore();
        Integer color = brand == null ? null : brand.parsedColor();
        return color != null ? color : mDefaultBrandColor;
    }
}
