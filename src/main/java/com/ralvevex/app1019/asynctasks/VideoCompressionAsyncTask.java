/*
 * Transcodes a video file to a fixed output path on a background thread and applies a rotation
 * when the input's metadata carries one. It then reports the final path or an error to the
 * caller's listener on the UI thread, while a cancellable progress dialog covers the work. Inside
 * doInBackground an inner listener records a failure in a one-slot array and sets mIsRotated after
 * a successful rotation. onPostExecute reads both to choose between the rotated and the plain
 * transcoded path. Any throwable from the transcoding step is turned into an error message the
 * same way.
 */
package com.ralvevex.app1019.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.video.processing.VideoMetadataHelper;
import com.ralvevex.app1019.video.processing.VideoTranscoder;

import java.io.File;

public class VideoCompressionAsyncTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

    private static final String TAG = VideoCompressionAsyncTask.class.getSimpleName();

    private final Context mContext;
    private final String mInputPath;
    /**
     * Caller's listener. It is invoked only from onPostExecute on the UI thread, never from the
     * worker.
     */
    private final VideoTranscoder.TranscodeResultListener mTranscodeResultListener;

    private ProgressDialog mProgressDialog;
    /**
     * Set from the inner success callback and read in onPostExecute. It stays false when there is
     * no rotation or when rotateVideo returns false.
     */
    private boolean mIsRotated = false;

    public VideoCompressionAsyncTask(Context context, String inputPath, VideoTranscoder.TranscodeResultListener transcodeResultListener) {
        mContext = context;
        mInputPath = inputPath;
        mTranscodeResultListener = transcodeResultListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.v(TAG, ">>> onPreExecute");
        mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_DARK);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(this);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.VIDEO_PROCESSING));
        mProgressDialog.show();
        Logger.v(TAG, "<<< onPreExecute");
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.v(TAG, ">>> doInBackground");

        // One-slot array lets the anonymous listener report an error back; null means success.
        final String[] errorMsg = new String[1];

        try {
            // Captured before transcoding so the success callback can log the elapsed time.
            final long startTime = System.currentTimeMillis();
            File inputFile = new File(mInputPath);
            Logger.v(TAG, "doInBackground, Input file size: " + inputFile.length());
            Logger.v(TAG, "doInBackground, Input file path: " + mInputPath);

            // The error returned below reflects only callbacks made before run returns.
            new VideoTranscoder().run(mInputPath, Configuration.TRANSCODED_VIDEO_PATH, new VideoTranscoder.TranscodeResultListener() {
                @Override
                public void onSuccess(String outputPath) {
                    File outFile = new File(Configuration.TRANSCODED_VIDEO_PATH);
                    Logger.v(TAG, "doInBackground, Output file size: " + outFile.length());
                    Logger.v(TAG, "doInBackground, Output file path: " + outFile.getAbsolutePath());

                    // Rotate Check
                    int rotation = VideoMetadataHelper.getRotation(mInputPath);
                    Logger.v(TAG, "doInBackground, Input rotation " + rotation);
                    // If exists video rotation metadata - use rotate
                    if (rotation != 0) {
                        Logger.v(TAG, "doInBackground, Rotate to " + rotation);
                        mIsRotated = VideoMetadataHelper.rotateVideo(Configuration.TRANSCODED_VIDEO_PATH,
                                Configuration.ROTATED_VIDEO_PATH, rotation);
                    }

                    // Converts elapsed milliseconds to seconds; for example, 2500 ms gives 2.5.
                    float secs = (float) (System.currentTimeMillis() - startTime) / (float) 1000;
                    Logger.v(TAG, "doInBackground, Expired time: " + secs);
                }

                @Override
                public void onFailure(String error) {
                    Logger.v(TAG, "doInBackground, onFailure, " + error);
                    errorMsg[0] = error;
                }
            });
        } catch (Throwable tr) {
            // Catching Throwable turns errors as well as exceptions into the reported message.
            errorMsg[0] = tr.getMessage();
            Logger.v(TAG, "doInBackground, catch exception, " + errorMsg[0]);
        }

        Logger.v(TAG, "<<< doInBackground");

        return errorMsg[0];
    }

    @Override
    protected void onPostExecute(String errorMsg) {
        super.onPostExecute(errorMsg);
        Logger.v(TAG, ">>> onPostExecute");
        tryCloseProgress();
        // No recorded message counts as success, as judged by Utils.isEmpty.
        if (Utils.isEmpty(errorMsg)) {
            mTranscodeResultListener.onSuccess(mIsRotated ? Configuration.ROTATED_VIDEO_PATH
                    : Configuration.TRANSCODED_VIDEO_PATH);
        } else {
            mTranscodeResultListener.onFailure(errorMsg);
        }
        Logger.v(TAG, "<<< onPostExecute");
    }

    private void tryCloseProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.v(TAG, "onCancel");
        // cancel(true) interrupts the worker. onPostExecute is then skipped, so the caller's
        // listener gets no callback.
        cancel(true);
    }

}
