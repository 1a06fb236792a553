package com.ralvevex.app1019.components.network;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * A file upload body that streams the file and reports how much of it is sent, in percent, to the
 * subscriber on the main thread (callers update progress dialogs from it).
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 8192;

    private final File mFile;
    private final ProgressResponseSubscriber mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, ProgressResponseSubscriber listener) {
        mFile = file;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        String extension = MimeTypeMap.getFileExtensionFromUrl(mFile.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        int lastPercent = 0;
        postProgress(0);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                int percent = (int) (100 * uploaded / fileLength);
                // Only changes are posted, so a big file does not flood the main thread.
                if (percent != lastPercent) {
                    postProgress(percent);
                    lastPercent = percent;
                }
            }
        } finally {
            in.close();
        }
    }

    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgress(percent);
            }
        });
    }
}
