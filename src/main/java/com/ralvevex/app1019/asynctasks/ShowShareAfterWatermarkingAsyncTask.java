/*
 * Fetches an image by name over HTTP, stamps a logo watermark on it, saves it under the project
 * directory and then opens a share intent with the given text. A cancellable progress dialog is
 * shown before the work and closed after it or on cancellation. doInBackground runs download,
 * watermark, save and media-store notification in that order. It returns the saved path, or null
 * when the download yields no bitmap, and onPostExecute turns that into either the share intent or
 * a toast.
 */
package com.ralvevex.app1019.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.utils.BitmapUtils;
import com.ralvevex.app1019.utils.IntentUtils;
import com.ralvevex.app1019.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowShareAfterWatermarkingAsyncTask extends AsyncTask<Void, Void, String>
        implements DialogInterface.OnCancelListener {

    private static final String TAG = ShowShareAfterWatermarkingAsyncTask.class.getSimpleName();
    
    private final Context mContext;
    private final String mText;
    private final String mImageName;
    /**
     * Logo image passed to BitmapUtils.addWaterMark.
     */
    private final File mLogoFile;
    
    private ProgressDialog mProgressDialog;

    public ShowShareAfterWatermarkingAsyncTask(Context context, String text, String imageName, File logoFile) {
        mContext = context;
        mText = text;
        mImageName = imageName;
        mLogoFile = logoFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.v(TAG, ">>> onPreExecute");
        mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_DARK);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(this);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.PREPARING_IMAGE));
        mProgressDialog.show();
        Logger.v(TAG, "<<< onPreExecute");
    }

    @Override
    protected String doInBackground(Void... params) {
        Logger.v(TAG, ">>> doInBackground, mImageName " + mImageName);

        // The saved file path is the project directory joined directly with the image name. For
        // example, the name a.jpg gives PROJECT_DIR followed by a.jpg, with no separator added
        // here.
        String imagePath = Configuration.PROJECT_DIR + mImageName;
        File shareFile = null;
        
        Logger.v(TAG, "doInBackground, image exists");

        Bitmap bitmap = downloadBitmap();
        
        // A null bitmap covers a malformed URL, a network error, an out-of-memory decode, or data
        // BitmapFactory can't decode. Each of these ends as a null path, which onPostExecute
        // reports.
        if (bitmap == null) {
            imagePath = null;
        } else {
            Logger.v(TAG, "doInBackground, decoded bitmap " + bitmap);

            // Watermarking may return a different bitmap object, so the reference is replaced
            // before saving.
            bitmap = BitmapUtils.addWaterMark(mContext, bitmap, mLogoFile);
            Logger.v(TAG, "doInBackground, watermarked bitmap " + bitmap);

            shareFile = BitmapUtils.saveBitmap(bitmap, imagePath);
            Logger.v(TAG, "doInBackground, bitmap saved");

            // Runs after the save so the file being reported already exists.
            BitmapUtils.notifyMediaStorage(mContext, shareFile);
            Logger.v(TAG, "doInBackground, MediaStorage notified");

            Logger.v(TAG, "<<< doInBackground");
        }

        return imagePath;
    }
    
    /**
     * Logs and swallows malformed-URL, I/O and out-of-memory failures, returning null for each.
     */
    private Bitmap downloadBitmap() {
        Bitmap bitmap = null;
        URL url = null;
        try {
            url = new URL(Configuration.url("https://images.example/api/uploads/images/") + mImageName);
        } catch (MalformedURLException e) {
            Logger.v(TAG, "ERROR: downloadBitmap, MalformedURLException");
            return bitmap;
        }
        InputStream in = null;
        try {
            in = url.openConnection().getInputStream();
            // decodeStream returns null, without throwing, for data that isn't a decodable image.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.v(TAG, "ERROR: downloadBitmap, IOException");
        } catch (OutOfMemoryError e) {
            Logger.v(TAG, "ERROR: downloadBitmap, OutOfMemoryError");
        } finally {
            // Closing in finally releases the stream both on success and on each caught failure;
            // an error while closing is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.v(TAG, "ERROR: downloadBitmap, IOException on close");
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(String imagePath) {
        super.onPostExecute(imagePath);
        Logger.v(TAG, ">>> onPostExecute");

        tryCloseProgress();
        if (imagePath != null) {
            IntentUtils.startShareImageIntent(mContext, imagePath, mText);
        } else {
            // Every null path, whatever its cause, shows this same IMAGE_TOO_BIG message.
            Toast.makeText(mContext, R.string.IMAGE_TOO_BIG, Toast.LENGTH_SHORT).show();
        }

        Logger.v(TAG, "<<< onPostExecute");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger.v(TAG, "onCancelled");
        // onPostExecute isn't called after cancellation, so the dialog is closed here.
        tryCloseProgress();
    }

    private void tryCloseProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.v(TAG, "onCancel");
        // Interrupts the worker if it is running. The bitmap steps don't check isCancelled, so
        // they may run to the end, but AsyncTask then drops the result.
        cancel(true);
    }

}
