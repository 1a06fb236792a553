/*
 * Downloads a named video in the background and then opens a share intent for the saved copy, with
 * a cancellable progress dialog shown meanwhile. onPreExecute shows the dialog on the UI thread.
 * doInBackground starts the download through RequestManager and blocks on a one-shot latch until
 * the subscriber's success or error callback releases it. The saved path, or null, reaches
 * onPostExecute, which shares the file or shows a toast using the error resource the subscriber
 * recorded. Cancelling the dialog cancels the task, which interrupts the waiting thread and sends
 * completion to onCancelled instead.
 */
package com.ralvevex.app1019.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.utils.IntentUtils;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;

import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import rx.Subscription;

public class ShowShareAfterDownloadingAsyncTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

    private static final String TAG = ShowShareAfterDownloadingAsyncTask.class.getSimpleName();
    /**
     * Every download is written under this one file name.
     */
    private static final String SHARED_VIDEO_NAME = "shared_video.mp4";

    private final Context mContext;
    private final String mVideoName;
    private final RequestManager mRequestManager;
    /**
     * Count of one, released by whichever subscriber callback runs. A latch can't be reset, so
     * each task instance waits only once, which matches AsyncTask running only once.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);

    private ProgressDialog mProgressDialog;
    /**
     * Set only by the download error callback. It stays null on success, or when the error carries
     * no resource id; onPostExecute then falls back to a generic message.
     */
    private Integer mErrorId;

    public ShowShareAfterDownloadingAsyncTask(Context context, String videoName, RequestManager requestManager) {
        mContext = context;
        mVideoName = videoName;
        mRequestManager = requestManager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.v(TAG, ">>> onPreExecute");
        mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_DARK);
        // Lets the user dismiss the dialog with back, which fires onCancel below and cancels the
        // task.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(this);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.DOWNLOADING_VIDEO));
        mProgressDialog.show();
        Logger.v(TAG, "<<< onPreExecute");
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.v(TAG, ">>> doInBackground, mVideoName " + mVideoName);

        // One-element array so the anonymous subscriber can hand the saved path back to this
        // method. It stays null if the download fails or the wait is interrupted.
        final String[] path = new String[1];

        Subscription subscription = mRequestManager.downloadVideo(mVideoName, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                // The share intent is started once the task finishes, in onPostExecute
                path[0] = Utils.writeResponseBodyToDisk(mContext, SHARED_VIDEO_NAME, response);
                mLatch.countDown();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                mErrorId = errorId;
                // Both callbacks release the latch, which is what lets doInBackground return; a
                // callback without countDown would leave this thread blocked.
                mLatch.countDown();
            }
        });

        try {
            // Blocks the worker thread until a callback fires; cancel(true) interrupts this wait.
            mLatch.await();
        } catch (InterruptedException e) {
            Logger.v(TAG, ">>> doInBackground, interruption");
            // Unsubscribing stops further callbacks once the task has been abandoned.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        return path[0];
    }

    @Override
    protected void onPostExecute(String videoPath) {
        Logger.v(TAG, ">>> onPostExecute");
        tryCloseProgress();

        if (videoPath != null) {
            IntentUtils.startShareVideoIntent(mContext, videoPath);
        } else {
            // Example: an error whose errorId is null shows DOWNLOADING_VIDEO_ERROR. A success
            // that still produced a null path also lands here with mErrorId null.
            int errorId = mErrorId != null ? mErrorId : R.string.DOWNLOADING_VIDEO_ERROR;
            Toast.makeText(mContext, errorId, Toast.LENGTH_SHORT).show();
        }

        Logger.v(TAG, "<<< onPostExecute");
    }

    @Override
    protected void onCancelled() {
        Logger.v(TAG, "onCancelled");
        // AsyncTask calls this instead of onPostExecute once the task is cancelled, so the dialog
        // has to be closed here too.
        tryCloseProgress();
    }

    private void tryCloseProgress() {
        // The isShowing guard skips a dialog the user already closed by cancelling.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.v(TAG, "onCancel");
        cancel(true);
    }

}
