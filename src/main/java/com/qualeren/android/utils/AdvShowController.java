/*
 * Decides whether a notice package should be shown, and keeps downloaded notice, tab and login
 * background files in app-specific external storage. Each entry point asks the same config
 * endpoint and compares the server's numbers with values cached through UserInfoDao. It then
 * either reports the cached copy as ready or downloads a fresh file first. Results come back
 * through the small callback interfaces at the end. Between calls, the DAO keys advResult,
 * advDownloadResult, tabBgPage and loginBgPage hold what has already been shown or downloaded.
 */
package com.qualeren.android.utils;

import android.app.Activity;
import android.content.Context;

import com.qualeren.android.application.MyApplication;
import com.qualeren.android.model.bean.ResourceResult;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.network.UrlsBuilder;
import com.zalnonia.mobileplatform.dao.shared.BaseShared;
import com.zalnonia.mobileplatform.dao.shared.UserInfoDao;
import com.zalnonia.mobileplatform.network.PlatformCallback;
import com.zalnonia.mobileplatform.network.download.DonwloadResponseListener;
import com.zalnonia.mobileplatform.network.download.OKHttpDownload;
import com.zalnonia.mobileplatform.network.download.RequestPacket;

import java.io.File;

public class AdvShowController {
    /**
     * Shared by all the static methods and created when the class loads, so
     * MyApplication.getContext() must already be available then.
     */
    private static UserInfoDao dao = new UserInfoDao(MyApplication.getContext());

    /**
     * Fixed at class load; notice zips are downloaded here and unpacked into its nh5 subfolder.
     */
    public static String noticeDic = MyApplication.getContext()
            .getExternalFilesDir("notice").getPath()+File.separator;

    /**
     * Calls back with (showNotice, zipExits); on a negative server result no callback is made at
     * all.
     */
    public static void getNoticeStatus(final AdvNoticeCallback callback) {
        // -1000 means nothing is stored yet. Negative server results return early, so any real
        // result is greater and a first run counts as never shown.
        int resAutoShowResult = (Integer) dao.get("advResult", -1000);
        int resDownloadResult = (Integer) dao.get("advDownloadResult", -1000);
        APIRequest.findAssginConfig(
                UrlsBuilder.getInstance().createUrl("/biz-server/msglist/findNoticeConfig.do"),
                new PlatformCallback<ResourceResult>(){
                    @Override
                    public void onSuccess(ResourceResult entity) {
                        //result -1  没有广告
                        if (entity.getResult() < 0) return;
                        // Every-time notices only check whether this result's zip is already
                        // downloaded; one-time notices also compare with the last shown result.
                        if (entity.isEveryTime()) {
                            //每次弹出 判断是不是是最新的结果
                            if (resDownloadResult == entity.getResult()) {
                                //已经下载，缓存
                                callback.update(true, true);
                                dao.put("advResult", entity.getResult());
                            }else {
                                //需要更新，先下载
                                downloadNoticeZip(entity, callback);
                            }
                        } else {
                            //只弹出一次，判断是否弹出过，没弹出过弹出，如果弹出过不需要弹出
                            if (entity.getResult() > resAutoShowResult) {
                                // Trace with advResult 3, advDownloadResult 3 and server result 4:
                                // the first call downloads and reports update(true, false) without
                                // touching advResult. The next call finds 4 downloaded, reports
                                // (true, true) and stores advResult 4. After that, 4 equals
                                // advResult and the notice is not shown.
                                if (resDownloadResult == entity.getResult()) {
                                    callback.update(true, true);
                                    dao.put("advResult", entity.getResult());
                                }else {
                                    //需要更新，先下载
                                    downloadNoticeZip(entity, callback);
                                }
                            } else if (entity.getResult() == resAutoShowResult){
                                // Already shown once, so not shown again.
                                callback.update(false, false);
                            } else {
                                callback.update(false, false);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed config request is reported the same way as a notice that should
                        // not be shown.
                        callback.update(false, false);
                    }
                }
        );
    }

    /**
     * Downloads the zip named by adv.getUrl() into noticeDic and unpacks it. The callback fires
     * only when unzipping succeeds, so a failed download or unzip produces no callback.
     */
    private static void downloadNoticeZip(final ResourceResult adv, final AdvNoticeCallback callback) {
        String url = UrlsBuilder.getInstance().createUrl("/biz-server" +adv.getUrl());
        final String path = noticeDic;
        // Strips every slash from the server path to get a flat file name, e.g. "/a/b.zip" becomes
        // "ab.zip".
        String fileName = adv.getUrl().replace("/", "");
        final File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
        RequestPacket packet = new RequestPacket();
        packet.url = url;
        OKHttpDownload.instance().donwloadFile(path, packet, fileName, new DonwloadResponseListener() {
            @Override
            public void onSuccess(File fileDirs, String fileName) {
                // Clears the previously unpacked notice before extracting, so files from an older
                // package never mix with the new one.
                final String downDir = path + "nh5" + File.separator;
                FileUtils.deleteDirs(downDir);
                File file1 = new File(downDir);
                file1.mkdirs();
                boolean result = ZipUtils.UnZipFolder(fileDirs.getPath(), downDir);
                if (result){
                    // Recorded only after a successful unzip, so advDownloadResult never names a
                    // package that failed to extract.
                    dao.put("advDownFileDic", downDir);
                    dao.put("advDownloadResult", adv.getResult());
                    callback.update(true, false);
                }
            }

            @Override
            public void OnSuccess(long progress, long maxSize, boolean done) {

            }

            @Override
            public void onfailure(String error) {

            }
        });
    }

    /**
     * Returns the fixed location where updateTabBackground saves its image; the file may not exist
     * yet.
     */
    public static String getTabBgPath(Context context) {
        String fileDirs = context.getExternalFilesDir("tab")
                .getPath() ;
        return fileDirs + "/bg-640x98@2x.png";
    }

    /**
     * Downloads the tab background when the server's firstPage differs from the cached tabBgPage,
     * otherwise calls update() straight away; callback may be null.
     */
    public static void updateTabBackground(Context context, final AdvUpdateTabBGCallback callback){
        String fileSaveDirs = context.getExternalFilesDir("tab").getPath()+ File.separator;
        File file = new File(fileSaveDirs);
        if (!file.exists()){
            file.mkdirs();
        }
        // The -2 default means nothing is cached; any non-negative firstPage differs from it and
        // triggers a download.
        final int tabBgPage = (Integer) dao.get("tabBgPage", -2);
        APIRequest.findAssginConfig(
                UrlsBuilder.getInstance().createUrl("/biz-server/msglist/findNoticeConfig.do"),
                new PlatformCallback<ResourceResult>(){
                    @Override
                    public void onSuccess(final ResourceResult entity) {
                        // A negative firstPage means no background is configured, and no callback
                        // is made.
                        if (entity.getFirstPage() < 0) return;
                        if (entity.getFirstPage() == tabBgPage) {
                            if (callback != null) {
                                callback.update();
                            }
                        }else {
                            // The URL is built from firstPageUrl plus the fixed homeTab file name,
                            // the same name getTabBgPath reads.
                            String url = UrlsBuilder.getInstance().createUrl("/biz-server"+entity.getFirstPageUrl())+"/homeTab/bg-640x98@2x.png";
                            RequestPacket packet = new RequestPacket();
                            packet.url = url;
                            OKHttpDownload.instance().donwloadFile(fileSaveDirs, packet, "bg-640x98@2x.png", new DonwloadResponseListener() {
                                @Override
                                public void onSuccess(File fileDirs, String fileName) {
                                    if (callback != null) {
                                        callback.update();
                                    }
                                    // Saved only on a successful download, so a failed download is
                                    // retried on the next call.
                                    dao.put("tabBgPage", entity.getFirstPage());
                                }

                                @Override
                                public void OnSuccess(long progress, long maxSize, boolean done) {

                                }

                                @Override
                                public void onfailure(String error) {
                                    if (callback != null) {
                                        callback.updateError();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.updateError();
                        }
                    }
                }
        );

    }

    /**
     * Same flow as updateTabBackground but for the login screen. The image name depends on screen
     * width, and callback must not be null because it is called without a check.
     */
    public static void updateLoginBackground(Activity activity, int width, final AdvUpdateLoginBGCallback callback){
        String loginBgDirs = activity.getExternalFilesDir("loginbg")
                .getPath() + File.separator;
        // Same -2 sentinel as tabBgPage, kept under its own key so the login and tab images update
        // independently.
        final int loginBgPage = (Integer) dao.get("loginBgPage", -2);
        final String fileName = getLoginBgName(width);

        final File file = new File(loginBgDirs);
        if (!file.exists()){
            file.mkdirs();
        }
        APIRequest.findAssginConfig(
                UrlsBuilder.getInstance().createUrl("/biz-server/msglist/findNoticeConfig.do"),
                new PlatformCallback<ResourceResult>(){
                    @Override
                    public void onSuccess(final ResourceResult entity) {
                        if (entity.getFirstPage() < 0) return;
                        if (entity.getFirstPage() == loginBgPage) {
                            //图片已经下载，刷新
                            callback.update();
                        }else {
                            //需要更新，先下载
                            String url = UrlsBuilder.getInstance().createUrl("/biz-server" +entity.getFirstPageUrl())
                                    + File.separator+"loginPage/android"+File.separator+fileName;
                            RequestPacket packet = new RequestPacket();
                            packet.url = url;
                            OKHttpDownload.instance().donwloadFile(loginBgDirs, packet, fileName, new DonwloadResponseListener() {
                                @Override
                                public void onSuccess(File fileDirs, String fileName) {
                                    callback.update();
                                    dao.put("loginBgPage", entity.getFirstPage());
                                }

                                @Override
                                public void OnSuccess(long progress, long maxSize, boolean done) {

                                }

                                @Override
                                public void onfailure(String error) {
                                    callback.updateError();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.updateError();
                    }
                }
        );
    }

    /**
     * Uses the same folder and name that updateLoginBackground downloads to, so a caller passing
     * the same width finds the same file.
     */
    public static String getLoginBgPath(Context context, int width) {
        String fileDirs = context.getExternalFilesDir("loginbg")
                .getPath() + File.separator;
        return fileDirs+getLoginBgName(width);

    }

    /**
     * Picks the smallest bucket at least as wide as width: 320 gives 320x480.png, 600 gives
     * 720x1280.png, and anything above 720 falls through to 1080x1920.png.
     */
    private static String getLoginBgName(int width) {
        String fileName = "1080x1920.png";
        if (width <= 320) {
            fileName = "320x480.png";
        }else if (width <=480) {
            fileName = "480x800.png";
        }else if (width <= 720) {
            fileName = "720x1280.png";
        }
        return fileName;
    }

    /**
     * showNotice says whether to display; zipExits is true only when the package was already
     * downloaded before this call.
     */
    public interface AdvNoticeCallback {
        void update(boolean showNotice, boolean zipExits);
    }

    public interface AdvOpenCallback {
        void load(ResourceResult adv, String advFileDirs);
        void open(ResourceResult adv, String advFileDirs);
    }

    public interface AdvUpdateLoginBGCallback{
        void update();
        void updateError();
    }

    public interface AdvUpdateTabBGCallback{
        void update();
        void updateError();
    }
}
