/*
 * Callbacks a downloader fires per app id for progress, successful completion and failure.
 */
package com.qualeren.android.impl.h5dow;

import com.qualeren.android.model.bean.AppEntity;

public interface IDownloadStateListener {

    void complete(String id, AppEntity mAppEntity);

    void downloading(String id, double progress);

    void error(String id, AppEntity mAppEntity);
}
