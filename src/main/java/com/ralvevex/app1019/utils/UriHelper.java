/*
 * Resolves a media Uri to a readable local file path in up to three steps. A Uri whose scheme is
 * not content gives its own path. A content Uri is first looked up in the DATA column through the
 * content resolver. If that lookup gives no path, or a path that can't be read, the stream is
 * copied into a new file in the project video folder. Lookup runtime failures and copy IO errors
 * are logged and become null.
 */
package com.ralvevex.app1019.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvevex.app1019.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked media Uri into a local file path.
 */
public class UriHelper {

    private static final String TAG = UriHelper.class.getSimpleName();

    /**
     * A file Uri gives its path. A content Uri gives the file the media store names, or, when it
     * names none that can be read, a copy of the content in the app's video folder. Null when the
     * content can't be read.
     */
    public static String contentUriToFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataPath(context, uri);
        // The DATA path is used only if this process can read it, because the column may be null
        // or may name a file the app can't open.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToLocalFile(context, uri);
    }

    private static String queryDataPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no DATA column, so that case
                // returns null instead of throwing.
                return column >= 0 ? cursor.getString(column) : null;
            }
            return null;
        } catch (RuntimeException e) {
            // A provider that rejects the query or the projection throws a RuntimeException, which
            // is treated like a missing path.
            Logger.v(TAG, "queryDataPath, " + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String copyToLocalFile(Context context, Uri uri) {
        // PROJECT_VIDEO_DIR is joined without a separator, so it is expected to end with one. The
        // name comes from the current time, such as VID_1500000000000.mp4, and the .mp4 suffix is
        // fixed whatever the content is.
        File file = new File(Configuration.PROJECT_VIDEO_DIR + "VID_" + System.currentTimeMillis() + ".mp4");
        File dir = file.getParentFile();
        if (dir != null) {
            // The result of mkdirs is ignored; if the folder can't be made, the FileOutputStream
            // below throws, and the method returns null.
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (IOException e) {
            Logger.v(TAG, "copyToLocalFile, " + e);
            // The partly written copy is deleted so that no truncated file is left in the video
            // folder.
            file.delete();
            return null;
        } finally {
            // Each close swallows its own IOException, so the output is still closed when closing
            // the input fails.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
