/*
 * Works out which "local_html" entries of a supplied app list are missing or out of date, then
 * hands each one to the application's local H5 downloader and reports progress to a delegate. init
 * copies the list and, when the delegate is non-null, calls onStart and starts a worker thread.
 * The worker compares each entry's last version with the installed record from AppInfoDao. It
 * counts finished downloads in a shared one-element array and calls onFinish when that count
 * equals the number queued. A private download method fetches a zip through APIRequest, writes it
 * and unzips it into a target folder, reporting through the same listener interface.
 */
package com.qualeren.android.utils.Initialize;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.config.WebApplicationConfig;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.utils.DataCleanUtils;
import com.qualeren.android.utils.ToastUtils;
import com.qualeren.android.utils.ZipUtils;
import com.zalnonia.mobileplatform.dao.shared.AppInfoDao;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * App初始化
 *
 */
public class AppInitUtil {

    /**
     * 下载的邮件附件，应该存放的目录
     */
    public final static String MailDownloadDir = Environment.getExternalStorageDirectory() + File.separator + "MoaMail" + File.separator;
    private static final String TAG = "AppInitUtil";
    private Context mContext;
    /**
     * Own copy of the list passed to init; it is cleared and refilled on each init, so later
     * changes to the caller's list don't reach the worker thread.
     */
    private List<AppEntity> mAppList = new ArrayList<>();
    private AppInitDeletate mDeletate;

    /**
     * Returns a new instance on every call, so each run keeps its own context, list and delegate.
     */
    public static AppInitUtil getInstance() {
        return new AppInitUtil();
    }

    /**
     * 初始化
     *
     * @param context  上下文
     * @param appList  应用列表
     * @param deletate 回调
     */
    public void init(Context context, List<AppEntity> appList, AppInitDeletate deletate) {
        this.mContext = context;
        this.mDeletate = deletate;
        mAppList.clear();
        mAppList.addAll(appList);
        // With a null delegate only a toast is shown and nothing starts, because every later step
        // reports through the delegate.
        if (mDeletate == null) {
            ToastUtils.show("应用初始化失败", context);
        } else {
            initApp();
        }
    }

    /**
     * App 初始化
     */
    private void initApp() {
        // onStart runs on the caller's thread, before the worker thread exists.
        mDeletate.onStart();
        updateApps();
    }

    /**
     * 检查本地 H5 应用，下载未安装或有新版本的应用
     */
    private void updateApps() {
        // DAO lookups and the sleeps below run here rather than on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    AppInfoDao appInfoDao = new AppInfoDao(mContext);
                    List<AppEntity> updateAppList = new ArrayList<>();
                    for (AppEntity entity : mAppList) {
                        String type = entity.getType();
                        // Only "local_html" entries are checked; other types are skipped. A null
                        // type throws here and ends the run through the catch below.
                        if (type.equals("local_html")) {
                            AppEntity localAppEntity = appInfoDao.getInstallAppInfo(entity.getId());
                            // An entry is queued when there is no installed record, when both
                            // versions are non-empty and differ, or when either version is empty;
                            // e.g. "1.2" vs "1.1" is queued, "1.2" vs "1.2" is skipped, "" vs
                            // "1.1" is queued.
                            if (localAppEntity == null) {
                                updateAppList.add(entity);
                            } else {
                                String v1 = entity.getLastVersion();
                                String v2 = localAppEntity.getLastVersion();
                                if (!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)) {
                                    if (!v1.equals(v2)) {
                                        updateAppList.add(entity);
                                    }
                                } else {
                                    updateAppList.add(entity);
                                }
                            }
                        }
                    }

                    // With nothing to update, onFinish is called straight away and onProgress is
                    // never called.
                    if (updateAppList.size() == 0) {
                        mDeletate.onFinish();
                        return;
                    }

                    // Reports the total with zero done before any download starts, e.g.
                    // onProgress(3, 0) for three queued apps.
                    mDeletate.onProgress(updateAppList.size(), 0);
                    Thread.sleep(300);
                    // A one-element array lets the anonymous listener change a counter captured
                    // from this scope. Each success or error adds one; with three queued, the
                    // third callback calls onProgress(3, 3) and then onFinish.
                    final int[] done = {0};
                    for (AppEntity entity : updateAppList) {
                        downloadApp(entity, 0, new appDownloadlistener() {
                            @Override
                            public void onError(AppEntity entity, int index) {
                                done[0]++;
                                mDeletate.onProgress(updateAppList.size(), done[0]);
                                if (done[0] == updateAppList.size()) {
                                    mDeletate.onFinish();
                                }
                            }

                            @Override
                            public void success(AppEntity entity, int index) {
                                done[0]++;
                                mDeletate.onProgress(updateAppList.size(), done[0]);
                                // Only successful entries are saved as installed, so a failed one
                                // still differs from its installed record on the next check.
                                appInfoDao.saveInstalled(entity);
                                if (done[0] == updateAppList.size()) {
                                    mDeletate.onFinish();
                                }
                            }
                        });
                        // Spaces the download requests 300 ms apart.
                        Thread.sleep(300);
                    }
                } catch (Exception e) {
                    // An exception thrown on this thread, from the DAO or an interrupted sleep, is
                    // reported once through onError; this path does not call onFinish.
                    mDeletate.onError("更新 app 失败!");
                }
            }
        }.start();
    }

    /**
     * 具体下载
     *
     * @param appEntity 下载实体
     * @param type      回传给监听器的参数
     * @param listener  结果监听器
     */
    private void downloadApp(AppEntity appEntity, int type, appDownloadlistener listener) {
        // Clears the app's local H5 folder and then asks the application's downloader to fetch the
        // app, passing type and listener through unchanged.
        String id = appEntity.getId();
        String fileName = id + ".zip";
        String oldPath = WebApplicationConfig.getInstance().getLocalH5Path(MyApplication.getContext(), id);
        //            开始H5应用下载
        boolean isdelete = false;
        File oldFile = new File(oldPath);

        // If the old folder exists and cannot be deleted, the download still starts into the
        // existing folder. Otherwise, when the folder was absent or was deleted, the download
        // starts only if mkdirs returns true; when it returns false, nothing starts and the
        // listener is not called.
        if (oldFile.exists() && !DataCleanUtils.delFolder(oldPath)) {
            MyApplication.getLocalH5Downloader().download(appEntity, type, listener);
        } else {
            isdelete = true;
        }
        if (isdelete && oldFile.mkdirs()) {
            MyApplication.getLocalH5Downloader().download(appEntity, type, listener);
        }
    }

    /**
     * Requests the app's zip by id and version, writes the body to the zip directory under
     * fileName, and unzips it into savePath. The listener gets success only when the unzip reports
     * true.
     */
    private void download(String savePath, String fileName, AppEntity appEntity, int type,
                         final appDownloadlistener dwListener) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", MPShard.getUserId());
        json.addProperty("appId", appEntity.getId());
        json.addProperty("appVer", appEntity.getLastVersion());
        APIRequest.downloadH5(appEntity.getId(), appEntity.getLastVersion(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response goes straight to onError without touching the disk.
                if (response.isSuccessful()) {
                    byte[] buf = new byte[1024];
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setMaximumFractionDigits(3);
                    String zipPath = WebApplicationConfig.getInstance().getZipFilePath(mContext) + fileName;
                    File file = new File(zipPath);
                    FileOutputStream fileOutputStream = null;
                    InputStream inputStream = null;
                    try {
                        inputStream = response.body().byteStream();
                        long total = response.body().contentLength();
                        fileOutputStream = new FileOutputStream(file);
                        int len = 0;
                        // Copies the body in 1 KB chunks until read returns -1.
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.flush();
                        // Unzips only after the flush, so the zip on disk holds every byte
                        // received.
                        boolean isSuccess = ZipUtils.UnZipFolder(zipPath, savePath);
                        if (isSuccess) {
                            dwListener.success(appEntity, type);
                        } else {
                            ToastUtils.show(appEntity.getName() + "解压失败", mContext);
                            dwListener.onError(appEntity, type);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(appEntity.getName() + "下载失败", mContext);
                        dwListener.onError(appEntity, type);
                    } finally {
                        // A close failure also calls onError, even when success or onError has
                        // already run for this entity.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            dwListener.onError(appEntity, type);
                        }
                    }
                } else {
                    dwListener.onError(appEntity, type);
                }
            }

            /**
             * 下载失败回调
             */
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport-level failures, where no response arrived, report onError.
                dwListener.onError(appEntity, type);
            }
        });
    }

    /**
     * Copies the stream to the destination path in 1 KB chunks, flushing after each chunk, and
     * closes both streams once the copy completes.
     */
    private void writeToLocal(String destination, InputStream input) throws IOException {
        int index;
        byte[] bytes = new byte[1024];
        FileOutputStream downloadFile = new FileOutputStream(destination);
        while ((index = input.read(bytes)) != -1) {
            downloadFile.write(bytes, 0, index);
            downloadFile.flush();
        }
        downloadFile.close();
        input.close();
    }

    /**
     * Progress callbacks for an init run. onStart runs on init's thread, while the first
     * onProgress, the empty-list onFinish and onError run on the worker thread, so implementations
     * that touch views must switch to the main thread themselves.
     */
    public interface AppInitDeletate {
        /**
         * App 初始开始
         */
        void onStart();

        /**
         * App 初始化异常
         */
        void onError(String message);

        /**
         * 下载进度
         */
        void onProgress(int total, int progress);

        /**
         * App 初始化结束
         */
        void onFinish();
    }

    /**
     * Per-app result callback; type is passed back unchanged, and updateApps always passes 0.
     */
    public interface appDownloadlistener {
        void onError(AppEntity appEntity, int type);

        void success(AppEntity appEntity, int type);
    }
}
