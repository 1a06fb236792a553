package com.ralvevex.app1019.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.ralvevex.app1019.asynctasks.ShowShareAfterDownloadingAsyncTask;
import com.ralvevex.app1019.asynctasks.ShowShareAfterWatermarkingAsyncTask;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.RequestManager;

import java.io.File;

/**
 * Shares one item from a fragment. A video is downloaded and shared, an image is shared with the
 * brand watermark, and anything else is shared as text. Media sharing writes to external storage,
 * so the permission is asked through the fragment first; the fragment forwards every permission
 * result here and only this helper's request code is acted on.
 */
public class ShareHelper {

    private static final String TAG = ShareHelper.class.getSimpleName();

    private static final int WRITE_STORAGE_PERMISSION_REQUEST = 10;

    private final Fragment mFragment;
    private final String mText;
    private final String mImageName;
    private final String mVideoName;
    private final RequestManager mRequestManager;
    private final AppBrandManager mAppBrandManager;

    private AsyncTask<Void, Void, String> mTask;

    public ShareHelper(Fragment fragment, String text, String imageName, String videoName,
                       RequestManager requestManager, AppBrandManager appBrandManager) {
        mFragment = fragment;
        mText = text;
        mImageName = imageName;
        mVideoName = videoName;
        mRequestManager = requestManager;
        mAppBrandManager = appBrandManager;
    }

    public void share() {
        Logger.v(TAG, "share, image " + mImageName + ", video " + mVideoName);
        Context context = mFragment.getContext();
        if (context == null) {
            return;
        }
        if (!hasMedia()) {
            IntentUtils.startShareTextIntent(context, mText);
            return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startShareTask(context);
        } else {
            mFragment.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_STORAGE_PERMISSION_REQUEST);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != WRITE_STORAGE_PERMISSION_REQUEST) {
            return;
        }
        Logger.v(TAG, "onRequestPermissionsResult");
        Context context = mFragment.getContext();
        if (context != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startShareTask(context);
        }
    }

    /**
     * Cancels the download or watermarking still running, so it neither shows its dialog nor
     * opens the share sheet after the screen has gone.
     */
    public void attemptCancelTask() {
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            Logger.v(TAG, "attemptCancelTask");
            mTask.cancel(true);
        }
        mTask = null;
    }

    private boolean hasMedia() {
        return !Utils.isEmpty(mVideoName) || !Utils.isEmpty(mImageName);
    }

    private void startShareTask(Context context) {
        if (!Utils.isEmpty(mVideoName)) {
            mTask = new ShowShareAfterDownloadingAsyncTask(context, mVideoName, mRequestManager);
        } else {
            File watermark = new File(mAppBrandManager.restore().localWatermark(context));
            mTask = new ShowShareAfterWatermarkingAsyncTask(context, mText, mImageName, watermark);
        }
        mTask.execute();
    }
}
