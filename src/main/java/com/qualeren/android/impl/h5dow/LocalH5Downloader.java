/*
 * Downloads packaged H5 apps as zip archives, unpacks each into a per-app folder and reports
 * progress, completion and failure to registered listeners. Public download calls queue a ready
 * task on an eight-thread pool. ready clears and recreates the app folder and then starts the
 * request. The request's callback streams the body to a zip file, unzips it, records the app as
 * installed and notifies. The overloads that take an index also report the outcome to an
 * AppInitUtil.appDownloadlistener with that index.
 */
package com.qualeren.android.impl.h5dow;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.config.WebApplicationConfig;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.utils.DataCleanUtils;
import com.qualeren.android.utils.Initialize.AppInitUtil;
import com.qualeren.android.utils.ToastUtils;
import com.qualeren.android.utils.ZipUtils;
import com.zalnonia.mobileplatform.dao.shared.AppInfoDao;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * 下载本地应用
 */
public class LocalH5Downloader {

    private Context mContext;

    /**
     * Runs ready tasks, at most eight at a time; shutdown discards queued tasks and interrupts
     * running ones.
     */
    private ExecutorService mDownloadPool;

    /**
     * Synchronized list shared between registration calls and the threads that deliver events;
     * registerStateListeners refuses duplicates.
     */
    private Vector<IDownloadStateListener> mStateListeners = new Vector<>();

    /**
     * Records each successfully unzipped app as installed.
     */
    private AppInfoDao mADao;

    public LocalH5Downloader(Context context) {
        mContext = context;
        mDownloadPool = Executors.newFixedThreadPool(8);

        mADao = new AppInfoDao(mContext);
    }

    /**
     * The notice methods call every listener in list order, on whichever thread produced the
     * event, so listeners must accept calls from background threads.
     */
    private void downloadCompleteNotice(String id, AppEntity mAppEntity) {
        for (int i = 0; i < mStateListeners.size(); i++) {
            IDownloadStateListener listener = mStateListeners.get(i);
            listener.complete(id, mAppEntity);
        }
    }

    private void downloadErrorNotices(String id, AppEntity mAppEntity ) {
        for (int i = 0; i < mStateListeners.size(); i++) {
            IDownloadStateListener listener = mStateListeners.get(i);
            listener.error(id, mAppEntity);
        }
    }

    /**
     * 通知下载进度
     */
    private void downloadingNotice(String id, double progress) {

        for (int i = 0; i < mStateListeners.size(); i++) {
            IDownloadStateListener listener = mStateListeners.get(i);
            listener.downloading(id, progress);
        }
    }

    /**
     * 下载本地应用准备工作
     */
    private void ready(final AppEntity mAppEntity) {
        String id = mAppEntity.getId();

        // Reporting 0 first lets a listener such as LocalH5DownloadState create the progress
        // record before the request returns.
        downloadingNotice(id, 0);

        mAppEntity.getAppUrl();

        // The archive is named after the id: id "abc" gives "abc.zip" in the zip directory from
        // WebApplicationConfig.
        String mFileName = mAppEntity.getId() + ".zip";

        String mSavePath = WebApplicationConfig.getInstance().getLocalH5Path(mContext, id);

        boolean deleteFolder = true;

        File saveAppDir = new File(mSavePath);

        // An existing install folder is deleted before unpacking. If the delete fails, the
        // download still goes into the existing folder, and deleteFolder stays false so the call
        // below is skipped.
        if (saveAppDir.exists()) {

            System.gc();

            deleteFolder = DataCleanUtils.delFolder(mSavePath);

            if (!deleteFolder) {
                download(mSavePath, mFileName, mAppEntity);
            }
        }

        // Reached for a missing folder or after a successful delete; when mkdirs returns false, no
        // request is sent and nothing beyond the initial 0 progress is reported.
        if (deleteFolder && saveAppDir.mkdirs()) {
            download(mSavePath, mFileName, mAppEntity);
        }

    }

    public void download(final AppEntity mAppEntity) {
        // Returns at once; folder work and the request start from the pool.
        mDownloadPool.execute(new Runnable() {
            @Override
            public void run() {
                ready(mAppEntity);
            }
        });

    }

    /**
     * A listener already present is not added again, so each listener gets one call per event.
     */
    public void registerStateListeners(IDownloadStateListener listener) {
        if (!mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void shutdown() {
        if (mDownloadPool != null) {
            // After shutdown the pool rejects new tasks, so later download calls throw
            // RejectedExecutionException.
            mDownloadPool.shutdownNow();
        }
    }

    public void unregisterStateListeners(IDownloadStateListener listener) {
        if (mStateListeners.contains(listener)) {
            mStateListeners.remove(listener);
        }
    }

    public void download(final AppEntity mAppEntity, final int index, final AppInitUtil.appDownloadlistener downloadlistener) {
        // Works like download(AppEntity) but also reports to downloadlistener with the caller's
        // index, letting the caller match results to its own list.
        mDownloadPool.execute(new Runnable() {
            @Override
            public void run() {
                ready(mAppEntity, index, downloadlistener);
            }
        });

    }


    /**
     * 下载APP应用
     */
    private void download(final String mSavePath, final String mFileName, final AppEntity mAppEntity) {

        final String id = mAppEntity.getId();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("userId", MPShard.getUserId());
        jsonObject.addProperty("appId", mAppEntity.getId());
        jsonObject.addProperty("appVer", mAppEntity.getLastVersion());


        // Requests the archive for the app id and its latest version; all reporting for this
        // download happens inside the callback.
        APIRequest.downloadH5(mAppEntity.getId(), mAppEntity.getLastVersion(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    // The body is copied in 1 KB chunks to the zip file, with a progress notice
                    // after every chunk.
                    byte[] buffer = new byte[1024];

                    InputStream in = null;
                    FileOutputStream fos = null;

                    NumberFormat formater = NumberFormat.getInstance();

                    formater.setMaximumFractionDigits(3);

                    File saveFile = null;

                    // The zip path is the zip directory plus the file name, so repeated downloads
                    // of one app overwrite the same file.
                    String filePath = WebApplicationConfig.getInstance().getZipFilePath(mContext) + mFileName;

                    saveFile = new File(filePath);
                    try {
                        in = response.body().byteStream();

                        long totalSize = response.body().contentLength();

                        fos = new FileOutputStream(saveFile);

                        int currnetProgress = 0;
                        long tmpSize = 0;

                        int read;

                        while ((read = in.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);

                            tmpSize += read;

                            // Progress is the percentage of bytes received, truncated to an int:
                            // 512 of 2048 bytes gives 0.25 * 100 = 25.
                            currnetProgress = (int) (tmpSize * (1F) / totalSize * 100);

                            downloadingNotice(id, currnetProgress);
                        }

                        fos.flush();

                        // Unpacks into the folder prepared by ready; the app is saved as installed
                        // and completion announced only when this succeeds.
                        boolean unzipOK = ZipUtils.UnZipFolder(filePath, mSavePath);

                        if (unzipOK) {
                            mADao.saveInstalled(mAppEntity);

                            downloadCompleteNotice(id, mAppEntity);

                        } else {
                            ToastUtils.show(mAppEntity.getName() + "解压失败", mContext);
                            downloadErrorNotices(id, mAppEntity);
                        }

                    } catch (Exception e) {
                        // Any exception while reading, writing or unzipping shows a toast naming
                        // the app and reports an error.
                        e.printStackTrace();

                        ToastUtils.show(mAppEntity.getName() + "下载失败", mContext);

                        downloadErrorNotices(id ,mAppEntity );
                    } finally {
                        // Streams are closed on every path, and a failure to close them reports
                        // another error.
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            downloadErrorNotices(id ,mAppEntity );
                        }
                    }
                } else {
                    // Responses outside the 2xx range, and transport failures in onFailure, report
                    // an error without a toast.
                    downloadErrorNotices(id, mAppEntity );
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadErrorNotices(id , mAppEntity );
            }
        });
    }

    /**
     * 下载APP应用
     */
    private void download(final String mSavePath, final String mFileName, final AppEntity mAppEntity, final int index, final AppInitUtil.appDownloadlistener downloadlistener) {

        final String id = mAppEntity.getId();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("userId", MPShard.getUserId());
        jsonObject.addProperty("appId", mAppEntity.getId());
        jsonObject.addProperty("appVer", mAppEntity.getLastVersion());


        APIRequest.downloadH5(mAppEntity.getId(), mAppEntity.getLastVersion(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same transfer and unzip steps as the method above, with each outcome also passed
                // to downloadlistener.
                if (response.isSuccessful()) {

                    byte[] buffer = new byte[1024];

                    InputStream in = null;
                    FileOutputStream fos = null;

                    NumberFormat formater = NumberFormat.getInstance();

                    formater.setMaximumFractionDigits(3);

                    File saveFile = null;

                    String filePath = WebApplicationConfig.getInstance().getZipFilePath(mContext) + mFileName;

                    saveFile = new File(filePath);
                    try {
                        in = response.body().byteStream();

                        long totalSize = response.body().contentLength();

                        fos = new FileOutputStream(saveFile);

                        int currnetProgress = 0;
                        long tmpSize = 0;

                        int read;

                        while ((read = in.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);

                            tmpSize += read;

                            currnetProgress = (int) (tmpSize * (1F) / totalSize * 100);

                            downloadingNotice(id, currnetProgress);
                        }

                        fos.flush();

                        boolean unzipOK = ZipUtils.UnZipFolder(filePath, mSavePath);

                        if (unzipOK) {
                            mADao.saveInstalled(mAppEntity);

                            downloadCompleteNotice(id, mAppEntity);

                            // The caller's listener is told after the state listeners, using the
                            // index it passed in.
                            downloadlistener.success(mAppEntity, index);

                        } else {
                            ToastUtils.show(mAppEntity.getName() + "解压失败", mContext);
                            downloadErrorNotices(id, mAppEntity);
                            // Unzip failure, exceptions, close failures, unsuccessful responses
                            // and transport failures all call onError with the same index.
                            downloadlistener.onError(mAppEntity, index);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        ToastUtils.show(mAppEntity.getName() + "下载失败", mContext);

                        downloadErrorNotices(id ,mAppEntity );
                        downloadlistener.onError(mAppEntity, index);
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            downloadErrorNotices(id ,mAppEntity );
                            downloadlistener.onError(mAppEntity, index);
                        }
                    }
                } else {
                    downloadErrorNotices(id, mAppEntity );
                    downloadlistener.onError(mAppEntity, index);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadErrorNotices(id , mAppEntity );
                downloadlistener.onError(mAppEntity, index);
            }
        });
    }


    /**
     * 下载本地应用准备工作
     */
    private void ready(final AppEntity mAppEntity, int index, AppInitUtil.appDownloadlistener downloadlistener) {
        // Same folder preparation as ready(AppEntity), passing index and listener through to the
        // request.
        String id = mAppEntity.getId();

        downloadingNotice(id, 0);

        mAppEntity.getAppUrl();

        String mFileName = mAppEntity.getId() + ".zip";

        String mSavePath = WebApplicationConfig.getInstance().getLocalH5Path(mContext, id);

        boolean deleteFolder = true;

        File saveAppDir = new File(mSavePath);

        if (saveAppDir.exists()) {

            System.gc();

            deleteFolder = DataCleanUtils.delFolder(mSavePath);

            if (!deleteFolder) {
                // As in ready(AppEntity), a failed delete still downloads once into the existing
                // folder.
                download(mSavePath, mFileName, mAppEntity, index, downloadlistener);
            }
        }

        if (deleteFolder && saveAppDir.mkdirs()) {
            // When mkdirs fails here, downloadlistener is never called for this app.
            download(mSavePath, mFileName, mAppEntity, index, downloadlistener);
        }

    }
}
