package com.zalnonia.mobileplatform.network.download;

import java.io.File;

/**
 * Result of OKHttpDownload.donwloadFile: the saved file and its path, or the reason it failed.
 */
public interface DonwloadResponseListener {
    void onSuccess(File file, String path);

    void onfailure(String message);
}
