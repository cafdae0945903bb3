/*
 * Receives download byte counts, whole percent, completion flag and saved path.
 */
package com.normeno.app.note.update;

public interface DownloadProgressListener {
    void onProgress(long bytesRead, long contentLength, int progress, boolean isDone, String dest);
}
