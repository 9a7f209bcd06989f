/*
 * Static navigation helpers that start the SDK's screens, packing each screen's input into a
 * Bundle under keys such as activity_data and position. Most entry points first check
 * AppUtils.isReady() and show a toast instead of navigating when it is false. The feedback helper
 * builds a web URL, and the two importAudio overloads route either a shared intent or a file path
 * to AstMainActivity.
 */
package com.evledex.asrsdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.AstResultActivity2;
import com.evledex.asrsdk.ui.AstSearchActivity;
import com.evledex.asrsdk.ui.AudioTranslateDetailActivity;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.ui.WebViewWithOneTitleActivity;

import java.io.File;
import java.net.URLEncoder;

import unnamed.ApiConfig;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.ToastUtil;

public class AppGotoUtil {

    /** AST主界面 */
    public static void gotoAstActivity(Context context) {
        // Returns without launching when not ready, so the caller gets only the toast; the same
        // gate repeats in the methods below.
        if (!AppUtils.isReady()) {
            ToastUtil.showBottomToast("请先授权再进入你说我记");
            return;
        }
        AstMainActivity.Launcher.startAstMain(context);
    }

    /** 语音笔记列表界面 */
    public static void gotoAstListActivity(Context context, int activityType) {
        if (!AppUtils.isReady()) {
            ToastUtil.showBottomToast("请先授权再进入你说我记");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("activity_type", activityType);
        AppUtils.startActivityWithExtras(context, AstListActivity.class, bundle);
    }

    /** 录音转文字结果界面 */
    public static void gotoAstResultActivity(Context context, ConvertRecordEntity itemData, int position) {
        if (!AppUtils.isReady()) {
            ToastUtil.showBottomToast("请先授权再进入你说我记");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_data", itemData);
        bundle.putInt("position", position);
        AppUtils.startActivityWithExtras(context, AstResultActivity2.class, bundle);
    }

    /** 搜索页面 */
    public static void gotoAstSearchActivity(Context context) {
        if (!AppUtils.isReady()) {
            ToastUtil.showBottomToast("请先授权再进入你说我记");
            return;
        }
        // An empty Bundle, because the search screen takes no input.
        Bundle bundle = new Bundle();
        AppUtils.startActivityWithExtras(context, AstSearchActivity.class, bundle);
    }

    /** 跳转到语音转译明细 */
    public static void gotoAudioTranslateDetailActivity(Context context, String headlessName, ConvertRecordEntity record) {
        if (!AppUtils.isReady()) {
            ToastUtil.showBottomToast("请先授权再进入你说我记");
            return;
        }
        Bundle bundle = new Bundle();
        // headlessName is passed under the record_id key, next to the full record.
        bundle.putString("record_id", headlessName);
        bundle.putSerializable("activity_data", record);
        AppUtils.startActivityWithExtras(context, AudioTranslateDetailActivity.class, bundle);
    }

    //反馈中心：附带已选图片列表参数
    public static void gotoFeedbackCenter(Context context, String str) {
        // Worked URL: with device id D and str "a b", the result is baseUrl + path +
        // "?ticket=D&imglist=a+b"; with no id it is the same URL with "?imglist=a+b" as the query.
        String suffix = "cmmo_feedback/#/homesdk";
        String url_feedback_center = ApiConfig.baseUrl + suffix;
        // The ticket is skipped when the id is empty or already appears in the URL, so it is never
        // added twice.
        if (!TextUtils.isEmpty(AppUtils.getDeviceId()) && !url_feedback_center.contains(AppUtils.getDeviceId()))
            url_feedback_center += "?ticket=" + AppUtils.getDeviceId();

        if(!TextUtils.isEmpty(str)) {
            try {
                // If encoding fails, the raw str is appended as it is.
                str = URLEncoder.encode(str, "UTF-8");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Chooses & or ? depending on whether the ticket already opened a query string.
            url_feedback_center += url_feedback_center.contains("?")? "&" : "?";
            url_feedback_center += "imglist="+str;
        }

        WebViewWithOneTitleActivity.start(context, url_feedback_center);

    }

    /** 跳转导入音频详情界面 */
    public static void gotoImportAudioDetailActivity(Context context,
                                                            ConvertRecordEntity record, int position, boolean automaticUpload) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_data", record);
        bundle.putInt("position", position);
        bundle.putBoolean("automaticUpload", automaticUpload);
        AppUtils.startActivityWithExtras(context, ImportAudioDetailActivity.class, bundle);
    }

    /** 跳到转译界面 */
    public static void gotoTranscription(int recordType) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", recordType);

        // Starts from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is required; recordType travels under the position key.
        Intent intent = new Intent(AppContext.get(), TranscriptionActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(intent);
    }

    /** 将分享的文件交给主界面导入 */
    public static void importAudio(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A share is accepted if it has a data URI or at least one ClipData item; otherwise only a
        // toast appears.
        if (TextUtils.isEmpty(intent.getDataString())
                && (intent.getClipData() == null || intent.getClipData().getItemCount() <= 0)) {
            ToastUtil.showBottomToast("无效的分享文件");
            return;
        }
        ComponentName componentName = new ComponentName(context, AstMainActivity.class);
        // Re-targets the received intent itself, so its action, data, clip and extras reach
        // AstMainActivity unchanged.
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    /** 将文件交给主界面导入 */
    public static void importAudio(Context context, String path) {
        // Only an existing file is forwarded, with its path under the path extra.
        if (!new File(path).exists()) {
            ToastUtil.showBottomToast("文件不存在");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        Intent src = new Intent(context, AstMainActivity.class);
        src.putExtras(bundle);
        context.startActivity(src);
    }
}
