// Stand-in for the K4L video trimmer's life.knowledge4.videotrimmer.K4LVideoTrimmer
// (no registry here serves that library); written from the app's callers.
// It does NOT trim: cutting a video needs codecs (a muxer/demuxer such as the real library's) that
// no served package has. "Save" copies the whole source video, whatever its length and the max
// duration, into the destination folder as the clip, and hands its file Uri to getResult;
// "Cancel" calls cancelAction. The view is just those two buttons, built in code.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {

    private static final String TAG = "K4LVideoTrimmer";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OnTrimVideoListener mOnTrimVideoListener;
    private String mDestinationPath;
    private Uri mSrc;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button(context, "Cancel", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTrimVideoListener != null) {
                    mOnTrimVideoListener.cancelAction();
                }
            }
        }), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, "Save", new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static Button button(Context context, String text, OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Ignored: the stand-in saves the whole source.
     */
    public void setMaxDuration(int maxDuration) {
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void setDestinationPath(String destinationPath) {
        mDestinationPath = destinationPath;
    }

    public void setVideoURI(Uri videoURI) {
        mSrc = videoURI;
    }

    /**
     * Nothing to release: the stand-in holds no player or codec.
     */
    public void destroy() {
    }

    /**
     * Copies the source on a worker thread, then reports on the main thread: getResult with the
     * copy, or cancelAction when the copy failed.
     */
    private void save() {
        final File src = new File(mSrc.getPath());
        final File out = new File(mDestinationPath, "trimmed_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    copy(src, out);
                    saved = true;
                } catch (IOException e) {
                    Log.w(TAG, "save failed: " + e);
                    saved = false;
                }
                final boolean result = saved;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnTrimVideoListener == null) {
                            return;
                        }
                        if (result) {
                            mOnTrimVideoListener.getResult(Uri.fromFile(out));
                        } else {
                            mOnTrimVideoListener.cancelAction();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static void copy(File src, File out) throws IOException {
        File dir = out.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
    }
}
