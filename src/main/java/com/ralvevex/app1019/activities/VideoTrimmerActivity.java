/*
 * Lets the user trim a video and reports the result back to the calling fragment. startForResult
 * turns the content Uri into a file path and passes it as an extra; onCreate reads it back and
 * configures the K4LVideoTrimmer. The trimmer then calls getResult or cancelAction through
 * OnTrimVideoListener, and each of these sets the activity result and finishes.
 */
package com.ralvevex.app1019.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.utils.Logger;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.FileUtils;

public class VideoTrimmerActivity extends BaseActivity implements OnTrimVideoListener {

    /**
     * Intent extra key shared by startForResult, which writes it, and onCreate, which reads it.
     */
    private static final String VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA";

    private static final String TAG = VideoTrimmerActivity.class.getSimpleName();

    @BindView(R.id.videoTrimmer)
    K4LVideoTrimmer mVideoTrimmer;

    /**
     * The result arrives in the fragment's onActivityResult under requestCode; on success its
     * Intent data holds the trimmed file's Uri.
     */
    public static void startForResult(Fragment fragment, int requestCode, Uri videoPath) {
        Context context = fragment.getContext();
        Intent intent = new Intent(context, VideoTrimmerActivity.class);
        String path = FileUtils.getPath(context, videoPath);
        intent.putExtra(VIDEO_PATH_EXTRA, path);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        // Must follow setContentView so mVideoTrimmer can be found in the inflated layout.
        ButterKnife.bind(this);
        String path = "";
        Intent intent = getIntent();
        if (null != intent) {
            path = intent.getStringExtra(VIDEO_PATH_EXTRA);
        }

        Logger.v(TAG, "onCreate, path " + path);

        mVideoTrimmer.setMaxDuration(15);
        mVideoTrimmer.setOnTrimVideoListener(this);
        // A finished trim is written under Configuration.PROJECT_VIDEO_DIR.
        mVideoTrimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR);
        mVideoTrimmer.setVideoURI(Uri.parse(path));
    }

    @Override
    public void getResult(Uri uri) {
        Logger.v(TAG, "getResult, " + uri.getPath());
        Intent intent = new Intent();
        intent.setData(uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void cancelAction() {
        Logger.v(TAG, "cancelAction");
        // Only the cancel path calls destroy on the trimmer; the caller sees RESULT_CANCELED with
        // no data.
        mVideoTrimmer.destroy();
        setResult(RESULT_CANCELED);
        finish();
    }
}
