package com.ralvevex.app1019.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.ralvevex.app1019.R;

import java.io.File;

/**
 * Picks a video from the gallery or records one with the camera. The same instance must read the
 * result, because it remembers where the camera was asked to write.
 */
public class VideoPicker {

    private static final String TAG = VideoPicker.class.getSimpleName();

    private Uri mCameraUri;

    /**
     * A chooser between the gallery and the camera; the camera writes to a new file in the app's
     * camera folder.
     */
    public Intent getPickVideoIntent(Context context) {
        mCameraUri = CameraStorageHelper.getVideoCameraFileUri();
        File cameraDir = new File(mCameraUri.getPath()).getParentFile();
        if (cameraDir != null) {
            cameraDir.mkdirs();
        }
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(pickIntent, context.getString(R.string.feed_pick_video));
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takeVideoIntent});
        return chooserIntent;
    }

    /**
     * The local path of the picked or recorded video. Null or empty data means the camera, whose
     * file is then returned.
     */
    public String getCompressedVideoFromResult(Context context, int resultCode, Intent data) {
        boolean isCamera = data == null || data.getData() == null;
        Uri videoUri = isCamera ? mCameraUri : data.getData();
        Logger.v(TAG, "getCompressedVideoFromResult, isCamera " + isCamera + ", videoUri " + videoUri);
        if (resultCode != Activity.RESULT_OK || videoUri == null) {
            return mCameraUri != null ? mCameraUri.getPath() : null;
        }
        String path = UriHelper.contentUriToFilePath(context, videoUri);
        return path != null ? path : videoUri.getPath();
    }
}
