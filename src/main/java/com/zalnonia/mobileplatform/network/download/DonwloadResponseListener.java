/*
 * Three callbacks. onSuccess and OnSuccess differ only in capitalisation and parameters, so
 * implementers must keep the file result and the progress report apart.
 */
package com.zalnonia.mobileplatform.network.download;

import java.io.File;

/**
 * Result of OKHttpDownload.donwloadFile: the saved file and its path, or the reason it failed; and
 * the progress (bytes so far, total, whether done).
 */
public interface DonwloadResponseListener {
    void onSuccess(File file, String path);

    void OnSuccess(long progress, long maxSize, boolean done);

    void onfailure(String message);
}
