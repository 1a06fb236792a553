// Stand-in for the K4L video trimmer's life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
// (no registry here serves that library); written from the app's callers.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    /**
     * The clip is saved; uri is a file Uri of it.
     */
    void getResult(Uri uri);

    void cancelAction();
}
