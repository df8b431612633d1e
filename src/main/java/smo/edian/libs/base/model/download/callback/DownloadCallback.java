/*
 * Listener for one download's lifecycle: it starts, reports progress with the file's size, and
 * then either finishes with the file or fails with a message.
 */
package smo.edian.libs.base.model.download.callback;

import java.io.File;

/**
 * Hears a download's progress, on the main thread.
 */
public interface DownloadCallback {

    void onStart();

    /**
     * @param progress percent done, 0 to 100
     * @param total    the file's size in bytes
     */
    void onProgress(float progress, long total);

    boolean onFinish(File file);

    void onError(String msg);
}
