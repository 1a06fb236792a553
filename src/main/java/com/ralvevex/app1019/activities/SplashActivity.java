/*
 * Runs the startup screen: it asks for storage and location permissions, fetches the app
 * configuration, stores its parts in the injected managers, downloads missing brand images and
 * then opens MenuActivity. Control moves through callbacks: onCreate calls
 * attemptRequestAppConfig, then requestAppConfig runs either directly or from the permission
 * result. The subscriber's onSuccess leads to onAppConfigReceived, which starts
 * attemptImageDownloading, and that repeats after each download until startMenuActivity. A failed
 * or invalid config leaves the user on this screen with a toast, and pull-to-refresh restarts the
 * chain. A ShowBlockScreenEvent received while started replaces this screen with
 * BlockScreenActivity.
 */
package com.ralvevex.app1019.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.UserLocationService;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.ShopScheduleStorage;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.models.about.ShopSchedule;
import com.ralvevex.app1019.models.event.bus.ShowBlockScreenEvent;
import com.ralvevex.app1019.models.settings.AppBrand;
import com.ralvevex.app1019.models.settings.AppConfig;
import com.ralvevex.app1019.models.settings.NavigationItem;
import com.ralvevex.app1019.models.templates.AbstractTemplate;
import com.ralvevex.app1019.models.templates.TemplateFactory;
import com.ralvevex.app1019.models.tools.CurrenciesManager;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SplashActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 0;
    /**
     * Minimum time the splash stays visible, measured from onResume; startMenuActivity enforces
     * it.
     */
    private static final int SPLASH_DURATION_MIN_MS = 1000;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_bar)
    CircularProgressView mProgressView;

    @Inject
    RequestManager mRequestManager;
    @Inject
    AppBrandManager mAppBrandManager;
    @Inject
    AppSettingsManager mAppSettingsManager;
    @Inject
    NavigationItemsOrderManager mNavigationItemsOrderManager;
    @Inject
    DeliveryProvidersManager mDeliveryProvidersManager;
    @Inject
    CurrenciesManager mCurrenciesManager;
    @Inject
    ShopScheduleStorage mShopScheduleStorage;

    /**
     * Wall-clock time of the latest onResume, which startMenuActivity uses to work out how long
     * the splash has been shown.
     */
    private long mViewShownTime;
    /**
     * Kept so onDestroy can unsubscribe pending requests. Each new request replaces the reference,
     * so only the latest one is cancelled.
     */
    private ResponseSubscriber<AppConfig> mAppConfigSubscriber;
    private ResponseSubscriber<ResponseBody> mImageDownloaderSubscriber;
    /**
     * Set only when permissions must be requested. onRequestPermissionsResult runs one of them and
     * clears that one, so the same callback never runs twice.
     */
    private Runnable mOnPermissionGranted, mOnPermissionDenied;

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding and injection must come before attemptRequestAppConfig, because that path uses
        // mRequestManager and its callbacks touch mRefreshLayout.
        ButterKnife.bind(this);
        ((MainApplication)getApplication()).getInjector().inject(this);
        attemptRequestAppConfig();
        mRefreshLayout.setColorSchemeColors(provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.v(TAG, "onStart");
        // Registered only between onStart and onStop, so block-screen events are handled while the
        // activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Reset on every resume, so after a return from the background the minimum splash time
        // starts counting again.
        mViewShownTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Stops any running refresh spinner so it does not keep animating while the activity is
        // paused.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
    }

    private void attemptRequestAppConfig() {
        Logger.v(TAG, "attemptRequestAppConfig");
        String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION;
        String accessFineLocation = Manifest.permission.ACCESS_FINE_LOCATION;
        // All three permissions must already be granted to skip the prompt. If any one is missing,
        // all three are requested together.
        if (ContextCompat.checkSelfPermission(this, writePermission)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, coarseLocation)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, accessFineLocation)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.v(TAG, "attemptRequestAppConfig, request permissions");
            // If every permission is granted, the location service starts before the config
            // request. On denial only the config is requested, so startup still goes on without
            // location.
            mOnPermissionGranted = new Runnable() {
                @Override
                public void run() {
                    Logger.v(TAG, "attemptRequestAppConfig, permission granted");
                    startUserLocationService();
                    requestAppConfig();
                }
            };
            mOnPermissionDenied = new Runnable() {
                @Override
                public void run() {
                    Logger.v(TAG, "attemptRequestAppConfig, permission denied");
                    requestAppConfig();
                }
            };
            ActivityCompat.requestPermissions(this, new String[]{writePermission, coarseLocation,
                    accessFineLocation}, PERMISSIONS_REQUEST);
        } else {
            Logger.v(TAG, "attemptRequestAppConfig, requestDownloadLogo");
            // Same steps as the granted callback, run directly because no prompt is needed.
            startUserLocationService();
            requestAppConfig();
        }
    }

    private void startUserLocationService() {
        Intent userLocationIntent = new Intent(this, UserLocationService.class);
        startService(userLocationIntent);
    }

    private void requestAppConfig() {
        Logger.v(TAG, "requestAppConfig");
        // Each request gets its own subscriber, and the field always points at the latest one for
        // onDestroy.
        mAppConfigSubscriber = createAppConfigSubscriber();
        mRequestManager.getAppConfig(mAppConfigSubscriber);
    }

    private ResponseSubscriber<AppConfig> createAppConfigSubscriber() {
        return new ResponseSubscriber<AppConfig>() {
            @Override
            public void onSuccess(AppConfig response) {
                Logger.v(TAG, "requestAppConfig, onSuccess, " + response);
                onAppConfigReceived(response);
            }

            @Override
            public void onError(RetrofitException e, @StringRes Integer serverErrorId,
                    String serverErrorMsg) {
                Logger.v(TAG, "requestAppConfig, onError");
                onErrorReceived(serverErrorId, serverErrorMsg);
            }
        };
    }

    private void onAppConfigReceived(AppConfig appConfig) {
        Logger.v(TAG, "onAppConfigReceived");
        // Stops the spinner before any validation, so it also stops when a check below returns
        // early.
        mRefreshLayout.setRefreshing(false);

        // The schedule, and after the navigation check the delivery providers and currencies, are
        // stored before the brand and settings checks, so they persist even when a later check
        // fails.
        ShopSchedule schedule = new ShopSchedule(appConfig.timeOffsetInHours(),
                appConfig.dailySchedules());
        mShopScheduleStorage.store(schedule);

        List<NavigationItem> items = appConfig.navigationItems();
        // A null or empty navigation list ends startup with a toast. The user stays here and can
        // pull to refresh.
        if (items == null || items.isEmpty()) {
            onValidationError("Navigation settings are empty");
            return;
        }
        mNavigationItemsOrderManager.store(items);

        mDeliveryProvidersManager.store(appConfig.deliveryProviders());

        mCurrenciesManager.store(appConfig.currencies());

        if (!appConfig.isBrandValid()) {
            onValidationError("The application brand wasn't set up");
            return;
        }
        // Must be stored before attemptImageDownloading, which reads the brand back from
        // mAppBrandManager rather than from appConfig.
        mAppBrandManager.store(appConfig.brand());

        if (!appConfig.isSettingsValid()) {
            onValidationError("The application settings is invalid");
            return;
        }
        mAppSettingsManager.store(appConfig.settings());

        attemptImageDownloading();

        // Font setup runs after the image step has started. A null or empty font name leaves the
        // current Calligraphy default in place.
        AbstractTemplate template = TemplateFactory.create(appConfig.brand().templateType());
        String fontName = template.getFontName();
        if (fontName != null && !fontName.isEmpty()) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(fontName)
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }
    }

    private void onValidationError(String toastMessage) {
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors leave the user on the splash screen; only a refresh retries the request.
     */
    private void onErrorReceived(@StringRes Integer serverErrorId, String serverErrorMsg) {
        Logger.v(TAG, "onErrorReceived");
        mRefreshLayout.setRefreshing(false);
        ErrorHelper.showToast(this, serverErrorId, serverErrorMsg);
    }

    /**
     * Returns true only when a download is needed: the image name is non-empty, the local path is
     * non-empty, and no file exists at that path. An empty name or an empty path gives false, so
     * nothing is fetched.
     */
    private boolean isLocalImageNotExist(String imageName, String localImagePath) {
        if (Utils.isEmpty(imageName)) {
            return false;
        }
        File imageFile = new File(localImagePath);
        return !Utils.isEmpty(localImagePath) && !imageFile.exists();
    }

    private void attemptImageDownloading() {
        Logger.v(TAG, "attemptImageDownloading");
        AppBrand brand = mAppBrandManager.restore();
        // At most one image is fetched per call, the logo before the watermark. A successful
        // download calls this method again, so the chain continues until neither image is missing
        // and then opens the menu.
        if (isLocalImageNotExist(brand.imageName(), brand.localImagePath(this))) {
            downloadImage(brand.imageName());
        } else if (isLocalImageNotExist(brand.watermark(), brand.localWatermark(this))) {
            downloadImage(brand.watermark());
        } else {
            startMenuActivity();
        }
    }

    private void downloadImage(String name) {
        Logger.v(TAG, "downloadImage");
        String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Without storage permission the image cannot be saved, so startup skips the downloads and
        // goes straight to the menu.
        if (ContextCompat.checkSelfPermission(this, writePermission)
                != PackageManager.PERMISSION_GRANTED) {
            startMenuActivity();
            return;
        }
        requestImageDownloading(name);
    }

    private void requestImageDownloading(String imageName) {
        Logger.v(TAG, "requestImageDownloading");
        mProgressView.setVisibility(View.VISIBLE);
        Integer brandColor = mAppBrandManager.restore().parsedColor();
        // The spinner uses the brand colour when it parses, and gray otherwise.
        mProgressView.setColor(brandColor != null ? brandColor : Color.GRAY);
        mImageDownloaderSubscriber = createImageDownloaderSubscriber(imageName);
        mRequestManager.downloadImage(imageName, mImageDownloaderSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createImageDownloaderSubscriber(
            final String imageName) {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "requestImageDownloading, onSuccess");
                mRefreshLayout.setRefreshing(false);
                String path = Utils.writeResponseBodyToDisk(SplashActivity.this, imageName,
                        response);
                Logger.v(TAG, "requestImageDownloading, writtenToDisk: " + path);
                // Checks both images again after writing, which moves on to the watermark or to
                // the menu.
                attemptImageDownloading();
            }

            @Override
            public void onError(RetrofitException e, Integer serverErrorId,
                    String serverErrorMsg) {
                Logger.v(TAG, "requestImageDownloading, onError");
                mRefreshLayout.setRefreshing(false);
                ErrorHelper.showToast(SplashActivity.this, serverErrorId, serverErrorMsg);
                // A failed download does not stop startup: after the toast the app continues to
                // the menu without the image.
                startMenuActivity();
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.v(TAG, "onRequestPermissionsResult, requestCode[" + requestCode + "]");
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                // Starts false for an empty result array, which counts as a denial. Otherwise any
                // single denied permission turns it false.
                boolean noPermissionDenied = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    noPermissionDenied &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (noPermissionDenied) {
                    if (mOnPermissionGranted != null) {
                        mOnPermissionGranted.run();
                        mOnPermissionGranted = null;
                    }
                } else {
                    if (mOnPermissionDenied != null) {
                        mOnPermissionDenied.run();
                        mOnPermissionDenied = null;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v(TAG, "onStop");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.v(TAG, "onDestroy");
        // Cancels requests still in flight so their callbacks do not touch this destroyed
        // activity's views.
        if (mAppConfigSubscriber != null && !mAppConfigSubscriber.isUnsubscribed()) {
            mAppConfigSubscriber.unsubscribe();
        }
        if (mImageDownloaderSubscriber != null && !mImageDownloaderSubscriber.isUnsubscribed()) {
            mImageDownloaderSubscriber.unsubscribe();
        }
    }

    private void startMenuActivity() {
        Logger.v(TAG, "startMenuActivity");
        // Example: if onResume ran 300 ms ago, the launch is posted with a 700 ms delay. At 1000
        // ms or more it launches at once.
        long splashTime = System.currentTimeMillis() - mViewShownTime;
        if (splashTime < SPLASH_DURATION_MIN_MS) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MenuActivity.start(SplashActivity.this);
                    // finish removes the splash from the back stack, so pressing back from the
                    // menu does not return here.
                    finish();
                }
            }, SPLASH_DURATION_MIN_MS - splashTime);
        } else {
            MenuActivity.start(this);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        // Pull-to-refresh reruns the whole chain, including the permission check.
        attemptRequestAppConfig();
    }

    @Subscribe
    public void onShowBlockScreenReceived(ShowBlockScreenEvent event) {
        Logger.v(TAG, "onShowBlockScreenReceived");
        // Leaves startup wherever it is and opens BlockScreenActivity. Pending requests are
        // cancelled when onDestroy runs.
        finish();
        BlockScreenActivity.start(this);
    }
}
