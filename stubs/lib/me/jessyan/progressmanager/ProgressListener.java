/*
 * Stand-in for ProgressManager (not served by any registry): told of an upload's progress, on the main thread.
 */
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
