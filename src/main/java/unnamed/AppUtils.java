/*
 * Static helpers for the SDK: process-wide session state (user token, device id, environment,
 * error code, title, file name, session id, share label), date and duration text, text-length
 * rules, system share intents, one tracked confirm popup, event reporting through ApiUtil, and
 * small parsing and hashing routines. Every field is static, so any caller reads and writes the
 * same values for the life of the process. isReady turns true only after setUserToken and
 * setDeviceId have both stored non-empty strings. The popup helpers share popupWindow:
 * showConfirmCancelPopup fills it, and dismissPopup or the popup's dismiss listener set it back to
 * null. The date helpers parse "yyyy-MM-dd HH:mm:ss" text through DateUtils and read the fields
 * back through Calendar.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.DispatchDayInfo;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public final class AppUtils {

    /**
     * The one confirm popup this class tracks; showConfirmCancelPopup returns early while it is
     * showing, which stops a second popup from stacking on the first.
     */
    public static PopupWindow popupWindow;

    /**
     * Each isFeature method returns a fixed constant, so every caller takes the same branch on
     * every run.
     */
    public static boolean isFeatureA() {
        return true;
    }

    /**
     * Only two values are ever stored: true gives "PRO" and false gives "UAT"; before any call,
     * environment keeps its initial "PRO".
     */
    public static void setEnvironment(boolean isEnvOnline) {
        environment = isEnvOnline ? "PRO" : "UAT";
    }

    /**
     * Both start as empty strings rather than null, so isReady reports false until the setters
     * run.
     */
    public static String userToken = "";
    public static String deviceId = "";

    public static void setUserToken(String userToken1) {
        userToken = userToken1;
    }

    public static boolean isFeatureB() {
        return false;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the same field as getDeviceId.
     */
    public static String getCurrentDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId1) {
        deviceId = deviceId1;
    }

    public static boolean isFeatureC() {
        return true;
    }

    public static boolean isFeatureD() {
        return true;
    }

    public static boolean isFeatureE() {
        return true;
    }

    public static boolean isFeatureF() {
        return true;
    }

    public static boolean isFeatureG() {
        return false;
    }

    /**
     * Weighs each character as 1 if containsChinese accepts it and 0.5 otherwise, and reports true
     * once the total passes 16. Example: 17 Chinese characters weigh 17 and return true; 32 Latin
     * letters weigh 16 and return false; 33 weigh 16.5 and return true. A null str throws on
     * length().
     */
    public static boolean isTextTooLong(String str) {
        float byteCount = 0;
        for (int i = 0; i < str.length(); i++) {
            String char1 = str.charAt(i) + "";
            if (ContactUtils.INSTANCE.containsChinese(char1))
                byteCount = byteCount + 1;
            else byteCount = (float) (byteCount + 0.5);
        }
        return (byteCount > 16) ? true : false;
    }

    /**
     * Dismisses the tracked popup and drops the reference, so a later showConfirmCancelPopup call
     * is not blocked by the guard.
     */
    public static void dismissPopup() {
        if (popupWindow != null) { //消除弹窗
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Drops the reference without dismissing anything, and always returns null.
     */
    public static PopupWindow clearPopupWindow() {
        popupWindow = null;
        return null;
    }

    /**
     * Counts 2 for a character containsChinese accepts and 1 for any other. Once the count passes
     * 40, it returns how many characters fit within 40; it returns -1 if the count never passes
     * 40. Example: 21 Chinese characters give 40 after 20 and 42 after 21, so 20 is returned.
     */
    public static int findCutoffIndex(String str) {
        // Counts weight here in whole units (2 or 1), unlike isTextTooLong, which uses 1 and 0.5.
        int byteCount = 0;
        int index = 0;
        int cutoff = 0;
        for (int i = 0; i < str.length(); i++) {
            String char1 = str.charAt(i) + "";
            if (ContactUtils.INSTANCE.containsChinese(char1))
                byteCount = byteCount + 2;
            else byteCount = byteCount + 1;
            index++;

            // If the count steps from 39 straight to 41, the characters that made 39 are returned.
            if (byteCount <= 40)
                cutoff = index;

            if (byteCount > 40)
                return cutoff;
        }
        return -1; // Return -1 if string doesn't exceed 40 bytes
    }

    /**
     * A null list and a list of size 0 both count as empty.
     */
    public static boolean isListEmpty(List list) {
        if (list != null && list.size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * MediaType.get throws on malformed input while MediaType.parse returns null, so an invalid
     * type string gives null instead of an exception.
     */
    public static MediaType parseSafely(String type) {
        try {
            return MediaType.get(type);
        } catch (Exception e) {
            return MediaType.parse(type);
        }
    }

    /**
     * True only on the thread that owns the main Looper.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void placeholder() {

    }

    /**
     * Returns the manifest versionName, or "" when the package lookup fails; getVersionName below
     * reads the same value the same way.
     */
    public static String getAppVersionName(Context mContext) {
        String versionName = "";
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getVersionName(Context mContext) {
        String versionName = "";
        try {
            PackageInfo pk = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pk.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails; reads the int versionCode field of PackageInfo.
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the same token that setUserToken stored.
     */
    public static String getAccessToken() {
        return userToken;
    }

    /**
     * Builds month, day, weekday and a period label plus the hour, always ending in ":00", so
     * minutes are dropped. Hours 9 to 12 keep the morning label and their value; 13 to 18 have 12
     * subtracted and get the afternoon label (15:30 gives 3:00); every other hour, including 0 to
     * 8, gets the evening label with the hour unchanged (20 stays 20).
     */
    public static String formatChineseDateTime(String yyyyMMddHHmmss) {
        long timestamp = DateUtils.parseDate(yyyyMMddHHmmss, "yyyy-MM-dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        String aorp = "上午";
        int hour1 = calendar.get(Calendar.HOUR_OF_DAY);

        if (hour1 >= 9 && hour1 <= 12) {
            aorp = "上午";
        } else if (hour1 > 12 && hour1 <= 18) {
            hour1 -= 12;
            aorp = "下午";
        } else {
            aorp = "晚上";
        }


        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + "（" + weekdayName(calendar.get(Calendar.DAY_OF_WEEK)) + "）" + aorp + hour1 + ":00";
    }

    /**
     * Compares day-of-year only within the same calendar year: same day gives the "today" prefix,
     * one day earlier gives "yesterday", any other date in this year gives month and day, and an
     * earlier year adds the year. Dec 31 seen on Jan 1 falls in a different year, so it is shown
     * with its year, not as yesterday. Time is zero-padded, e.g. 9:05 becomes "09:05".
     */
    public static String formatRelativeTime(String dateTime) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.parseDate(dateTime, "yyyy-MM-dd HH:mm:ss"));

        int today = now.get(Calendar.DAY_OF_YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        String time = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(calendar.get(Calendar.MINUTE));

        if (sameYear && today == day) {
            return "今天 " + time;
        }
        if (sameYear && today - day == 1) {
            return "昨天 " + time;
        }
        String date = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 ";
        if (sameYear) {
            return date + time;
        }
        return calendar.get(Calendar.YEAR) + "年" + date + time;
    }


    /**
     * Appends 30 consecutive days to the caller's list, starting base days from today (base 0
     * starts today, base -1 yesterday). Each pass builds a fresh Calendar from the current time,
     * so the offsets never accumulate between passes; existing list entries are kept.
     */
    public static void fillDispatchDays(int base, List<DispatchDayInfo> dispatchDays1) {
        for (int i = 0; i < 30; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, base);
            calendar.add(Calendar.DAY_OF_MONTH, i);

            DispatchDayInfo dayInfo = new DispatchDayInfo(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    weekdayName(calendar.get(Calendar.DAY_OF_WEEK))
            );

            dispatchDays1.add(dayInfo);
        }
    }

    /**
     * Matches year, month (1-based, as stored by fillDispatchDays) and day against the current
     * date.
     */
    public static boolean isToday(DispatchDayInfo dayInfo) {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH 是从 0 开始的
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        return currentYear == dayInfo.getYear() &&
                currentMonth == dayInfo.getMonth() &&
                currentDay == dayInfo.getDay();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
     */
    public static void shareText(Context context, String data) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, data);
        intent.setType("text/plain"); // 分享发送的数据类型
        context.startActivity(intent);
    }


    /**
     * Runs ffmpeg with only "-i" and the path, and reads the probe text it returns; 0 comes back
     * when ffmpeg is not available or the text has no Duration line.
     */
    public static long getMediaDurationMs(String inputPath) {


        FfmpegRunner ffmpeg = FfmpegRunner.getInstance(AppContext.getContext());

        long ret = 0;

        boolean supported = ffmpeg.isAvailable();

        if (!supported) {
            return ret;
        }

        String[] command = {"-i", inputPath};

        //调用ffmpeg命令
        String command2 = ffmpeg.execute(command);

        //Duration: 00:04:44.13, start: 0.000000, bitrate: 105 kb/s

        Pattern pattern = Pattern.compile("Duration: (.*?), start: (.*?), bitrate: (\\d*) kb\\/s");
        // Group 1 holds "HH:MM:SS.xx". Example: "00:04:44.13" gives 0 hours, 4*60 = 240 and 44.13
        // seconds, 284.13 seconds in total, about 284130 ms after truncation to long.
        Matcher m = pattern.matcher(command2);

        if (m.find()) {
            String timeStr = m.group(1);
            String[] s = timeStr.split(":");
            double totalSecond = 0;
            // These are string comparisons, not numeric ones; "00" still compares above "0" and so
            // adds 0, which leaves the total unchanged.
            if (s[0].compareTo("0") > 0) {
                totalSecond += Integer.valueOf(s[0]) * 60 * 60;//以小时为单位
            }
            if (s[1].compareTo("0") > 0) {
                totalSecond += Integer.valueOf(s[1]) * 60;//以分钟为单位
            }
            if (s[2].compareTo("0") > 0) {
                totalSecond += Double.valueOf(s[2]);//  以秒为单位
            }
            ret = (long) (totalSecond * 1000);
        }
        return ret;
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping the leftover
     * milliseconds and omitting each zero part. Example: 3,725,000 ms is 3725 s, giving 1 hour, 2
     * minutes, 5 seconds. Anything below 1000 ms ends with every part zero and returns the
     * zero-seconds text.
     */
    public static String formatDurationFull(int mdata) {
        if (mdata <= 0) {
            return "0秒";
        }
        int leftData = mdata / 1000;
        int h = leftData / 3600;
        int m = leftData % 3600 / 60;
        int s = leftData % 60;

        StringBuilder mTime = new StringBuilder();
        if (h > 0) {
            mTime.append(h).append("小时");
        }
        if (m > 0) {
            mTime.append(m).append("分钟");
        }
        if (s > 0) {
            mTime.append(s).append("秒");
        }

        if (mTime.toString().isEmpty()) {
            return "0秒";
        }

        return mTime.toString();
    }

    /**
     * Same arithmetic as formatDurationFull; only the minute unit text is shorter.
     */
    public static String formatDuration(int mdata) {
        if (mdata <= 0) {
            return "0秒";
        }
        int leftData = mdata / 1000;
        int h = leftData / 3600;
        int m = leftData % 3600 / 60;
        int s = leftData % 60;

        StringBuilder mTime = new StringBuilder();
        if (h > 0) {
            mTime.append(h).append("小时");
        }
        if (m > 0) {
            mTime.append(m).append("分");
        }
        if (s > 0) {
            mTime.append(s).append("秒");
        }

        if (mTime.toString().isEmpty()) {
            return "0秒";
        }

        return mTime.toString();
    }

    /**
     * Takes Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday; any other value
     * returns "".
     */
    public static String weekdayName(int dow) {
        String week = "";
        switch (dow) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
            default:
        }
        return week;

    }

    /**
     * Focus is requested first because the input method shows the keyboard for the focused view.
     */
    public static void showKeyboard(Context context, final View v) {
        v.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(v, 0);
    }

    /**
     * Uses the view's window token, so the view has to be attached to a window for the keyboard to
     * close.
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Uses the older text-only setText on ClipboardManager instead of a ClipData.
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(content);
    }

    /**
     * Month and day without padding, then the literal text, then hour and minute as HHmm, e.g.
     * 14:07 ends in "1407".
     */
    public static String currentRecordingTitle() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("M月d日录音转写HHmm");
        return format.format(date);
    }

    /**
     * Joins a timestamp down to seconds, an underscore, a random value from 0 to 9998 and the
     * suffix as given, so the caller supplies any dot, e.g. ".mp3".
     */
    public static String buildTimestampFileName(String suffix) {

        Date date = new Date();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
        String formattedDate = format.format(date);

        int random = (int) (Math.random() * 9999);
        String newFileName = formattedDate + "_" + random + suffix;
        return newFileName;
    }

    /**
     * Example: 3725 seconds gives "01:02:05". Hours are padded only below 10, so 100 hours or more
     * prints three or more digits.
     */
    public static String formatElapsedTime(long elapsedSeconds) {
        StringBuilder buffer = new StringBuilder();

        final long hours = elapsedSeconds / 3600;
        final long minutes = (elapsedSeconds % 3600) / 60;
        final long seconds = elapsedSeconds % 60;

        // HH:mm:ss这样的格式
        if (hours < 10) {
            buffer.append("0");
        }
        buffer.append(hours + ":");
        if (minutes < 10) {
            buffer.append("0");
        }
        buffer.append(minutes + ":");
        if (seconds < 10) {
            buffer.append("0");
        }
        buffer.append(seconds);
        return buffer.toString();
    }


    /**
     * Example: 7 gives "07", 12 gives "12".
     */
    public static String padTwoDigits(int n) {
        return n > 9 ? n + "" : "0" + n;
    }


    /**
     * A null or empty list, or a single entry that is not an existing file, shows a toast and
     * starts nothing. One file goes out through ACTION_SEND; two or more go out through
     * ACTION_SEND_MULTIPLE.
     */
    public static void shareFiles(Context context, List<File> files) {
        if (files == null || files.isEmpty()) {
            ToastUtil.showBottomToast("文件不存在");
            return;
        }
        Intent intent = null;
        if (files.size() == 1) {
            File file = files.get(0);
            if (file == null || !file.isFile()) {
                ToastUtil.showBottomToast("文件不存在");
                return;
            }
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, file));
            intent.setType(MineTypeUtil.getMimeType(file.getName()));
            // Integer division rounds down to whole megabytes, so a 10.9 MB file gives 10 and
            // keeps its MIME type; the wildcard type applies from 11 MB up.
            if (file.length() / 1024 / 1024 > 10) {
                intent.setType("*/*");
            }
            String packageName = null;
            String className = null;
            if (!TextUtils.isEmpty(packageName)) {
                if (!TextUtils.isEmpty(className)) { //判断是否设置了自定义分享Activity
                    intent.setComponent(new ComponentName(packageName, className)); //设置分享目标应用
                } else {
                    intent.setPackage(packageName);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(intent, "分享");
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            String fileType = "image/*";
            for (File file : files) {
                if (!MineTypeUtil.getMimeType(file.getName()).contains("image")) {
                    fileType = "*/*";
                }
                uris.add(getFileUri(context, file));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType(fileType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = null;
            String className = null;
            if (!TextUtils.isEmpty(packageName)) {
                if (!TextUtils.isEmpty(className)) { //判断是否设置了自定义分享Activity
                    intent.setComponent(new ComponentName(packageName, className)); //设置分享目标应用
                } else {
                    intent.setPackage(packageName);
                }
            }
            intent = Intent.createChooser(intent, "分享");
        }
        context.startActivity(intent);
    }

    /**
     * From API 24 (N) on, a content Uri comes from FileProvider, and getUriForFile throws if no
     * provider with this authority is declared or the file is outside its configured paths; below
     * API 24 a plain file Uri is returned.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * The authority is the application package name plus the fixed suffix, so the manifest
     * provider entry has to use the same string.
     */
    public static String getFileProviderAuthority(Context context) {
        //文件提供者authority标识为包名+".asrsdk.fileprovider"
        return context.getApplicationInfo().packageName + ".asrsdk.fileprovider";
    }

    /**
     * True only when both the device id and the user token are non-empty.
     */
    public static boolean isReady() {
        return !android.text.TextUtils.isEmpty(AppUtils.getDeviceId()) && !android.text.TextUtils.isEmpty(AppUtils.getUserToken());
    }


    public static void startActivityWithExtras(Context context, Class cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Appends first and checks afterwards, so the result can run past 100 characters by the length
     * of the last piece. Any exception, such as a null list, is caught and the text built so far
     * is returned.
     */
    public static String joinContentPreview(List<ResultVoice.ResultDtoListBean> resultDtoList) {
        StringBuilder content = new StringBuilder("");
        try {
            for (ResultVoice.ResultDtoListBean resultDto : resultDtoList) {
                content.append(resultDto.getContent());
                if (content.length() >= 100) {
                    return content.toString();
                }
            }
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return content.toString();
        }
    }

    /**
     * Checks before appending, so one entry is still added once 99 characters are reached; unlike
     * joinContentPreview, an exception here reaches the caller.
     */
    public static String buildContentPreview(List<ResultVoice.ResultDtoListBean> resultDtoList) {
        StringBuilder content = new StringBuilder();
        for (ResultVoice.ResultDtoListBean resultDto : resultDtoList) {
            if (content.length() >= 100) {
                return content.toString();
            }
            content.append(resultDto.getContent());
        }
        return content.toString();
    }


    /**
     * Returns false when the service or the process list is unavailable; otherwise the answer is
     * whether the foreground process name equals this package name.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null || processInfos.size() == 0)
            return false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // only the first foreground process is checked
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return info.processName.equals(context.getPackageName());
            }
        }
        return false;
    }

    /**
     * True only when there is an active network and it reports itself as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Fills a report with building id "-1", the event's code and the app version, then hands it to
     * sendDataReport.
     */
    public static void reportEvent(EventCode eventCode) {

        com.evledex.asrsdk.bean.DataReportRequest request = new com.evledex.asrsdk.bean.DataReportRequest();
        request.setBuildingId("-1");
        request.setEvent(eventCode.code);
        request.setVersionName(AppUtils.getVersionName(AppContext.getContext()));
        AppUtils.sendDataReport(request);
    }

    /**
     * Sends asynchronously through ApiUtil; success only calls the base observer, and nothing is
     * returned to the caller.
     */
    public static void sendDataReport(com.evledex.asrsdk.bean.DataReportRequest request) {
        //上报事件
        ApiUtil.reportData(request, new BaseObserver<String>() {
            @Override
            public void onSuccess(String strResponse) {
                super.onSuccess(strResponse);
            }
        });
    }

    public static void reportPopupRecord(com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest requestBody) {

        ApiUtil.reportPopupRecord(requestBody, new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
            }

            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }


    /**
     * Same request shape as reportEvent, but with a fixed event string.
     */
    public static void reportOpenEvent() {

        com.evledex.asrsdk.bean.DataReportRequest request = new com.evledex.asrsdk.bean.DataReportRequest();
        request.setBuildingId("-1");
        request.setEvent("CMMO_OPEN_ZYYZL");
        request.setVersionName(AppUtils.getVersionName(AppContext.getContext()));
        AppUtils.sendDataReport(request);
    }

    /**
     * Hashes the UTF-8 bytes and prints each byte as two lowercase hex digits, giving 32
     * characters for the 16-byte digest; null is returned if MD5 or UTF-8 is unavailable.
     */
    public static String md5Hex(String inputString) {
        byte[] inputByte;
        try {
            inputByte = MessageDigest.getInstance("MD5").digest(inputString.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }

        StringBuilder buf = new StringBuilder(inputByte.length * 2);
        for (byte aInputByte : inputByte) {
            // Masking with 255 turns the signed byte into 0 to 255, e.g. -1 becomes 255, which
            // prints as "ff".
            int i = aInputByte & 255;
            // Values below 16 print one hex digit, so a leading "0" keeps every byte two digits
            // wide, e.g. 10 becomes "0a".
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }


    /**
     * Starts as "PRO" until setEnvironment changes it.
     */
    public static String environment = "PRO";

    public static String getEnvironment() {
        return environment;
    }

    /**
     * Shared by setErrorCode and getErrorCode; 0 until set.
     */
    public static int errorCode;

    public static void setErrorCode(int errorCode) {
        AppUtils.errorCode = errorCode;
    }

    public static int getErrorCode() {
        return AppUtils.errorCode;
    }

    /**
     * Only codes 13 to 16 have messages; any other code returns "".
     */
    public static String getErrorMessage(int code) {

        String errorMessage = "";

        if (code == 13) {
            errorMessage = "音频识别失败无法转换";
        } else if (code == 14) {
            errorMessage = "音频时长超限无法转换";
        } else if (code == 15) {
            errorMessage = "音频验证失败无法转换";
        } else if (code == 16) {
            errorMessage = "静音文件无法转换";
        }

        return errorMessage;
    }


    /**
     * Maps a section to a status from 1 to 6. Unread always gives 1. When read with status 0:
     * reject flag 2 with at least one reject gives 6, otherwise 2. When read with a non-zero
     * status: reject flag 0 gives 3 with no rejects and 5 with any; any other reject flag gives 4.
     */
    public static int getSectionStatus(VoiceSectionVar voiceSectionVar) {
        if (voiceSectionVar.isRead() == 0) { //未读
            return 1;
        } else {
            if (voiceSectionVar.getStatus() == 0) { //转换中
                //判断转换失败
                if (voiceSectionVar.isReject() == 2 && voiceSectionVar.getRejectNum() > 0) { //转换失败
                    return 6;
                } else { //转换中
                    return 2;
                }
            } else { //转换后
                //异常情况单独判断
                if (voiceSectionVar.isReject() == 0) { //无错误
                    //是否有重试过
                    if (voiceSectionVar.getRejectNum() == 0) { //未重试
                        return 3;
                    } else { // 重试过
                        return 5;
                    }
                } else { //有错误
                    return 4;
                }
            }
        }
    }


    /**
     * Shows a bottom sheet with the message, dims the activity window, and stores it in
     * popupWindow. A confirm click runs only the caller's listener, so the popup stays open unless
     * that listener closes it, for example through dismissPopup.
     */
    public static void showConfirmCancelPopup(Activity activity, String msgContent, View mView, View.OnClickListener onClickListener) {

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View mPopWindowView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_bottom_confirm_cancel, null);
        popupWindow = new PopupWindow(mPopWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.PopWindowAnim);

        // Restores full window alpha and clears the shared field on every dismissal path: cancel,
        // outside touch, back key, or dismissPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                popupWindow = null;
            }
        });


        TextView tvContent = (TextView) mPopWindowView.findViewById(R.id.tvConfirmInfo);
        tvContent.setText(msgContent);
        TextView tvConfirm = mPopWindowView.findViewById(R.id.tvConfirm);
        TextView tvCancel = mPopWindowView.findViewById(R.id.tvCancel);


        tvConfirm.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        // The y offset from the bottom edge is the status bar height from DisplayUtil.
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, DisplayUtil.getStatusBarHeight(activity));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha 0.6 with FLAG_DIM_BEHIND darkens the activity behind the popup; the dismiss
        // listener sets alpha back to 1.
        lp.alpha = 0.6f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns screen x and y for the content view, right-aligned to the screen and placed below
     * the anchor, or above it when the space below is smaller than the content's height. Example:
     * screen height 1920, anchor top 1700, anchor height 100 and content height 300 leave 120
     * below, so y becomes 1700 - 300 = 1400.
     */
    public static int[] computePopupLocation(View anchorView, View contentView) {
        int[] location = new int[2];
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = DisplayUtil.getScreenHeight();
        int screenWidth = DisplayUtil.getScreenWidth();
        // Measuring with spec value 0 (UNSPECIFIED) yields the content's natural size before it is
        // shown.
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        // 下方空间不足时显示在锚点上方
        boolean showAbove = screenHeight - anchorLocation[1] - anchorHeight < contentHeight;
        int x = screenWidth - contentWidth;
        if (showAbove) {
            location[0] = x;
            location[1] = anchorLocation[1] - contentHeight;
        } else {
            location[0] = x;
            location[1] = anchorLocation[1] + anchorHeight;
        }
        return location;
    }

    /**
     * Opens a 44100 Hz mono recorder with a 44100-byte buffer and tries to start it. The result is
     * true only if it was stopped beforehand and reports recording afterwards. The finally block
     * releases it on every path, so the microphone is freed whether the check passes, fails or
     * throws.
     */
    public static boolean isRecordingAvailable() {
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            boolean stopped = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
            audioRecord.startRecording();
            return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING ? stopped : false;
        } finally {
            audioRecord.release();
        }
    }

    /**
     * title, fileName and sessionId are shared static values, each null until its setter runs.
     */
    public static String title;

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        AppUtils.title = title;
    }

    public static String fileName;

    public static String getFileName() {
        return fileName;
    }

    public static void setFileName(String fileName) {
        AppUtils.fileName = fileName;
    }

    public static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppUtils.sessionId = sessionId;
    }

    /**
     * Returns 0 for null, blank, a lone "-", or anything Integer.parseInt rejects. A fraction is
     * cut at the first dot: "12.7" gives 12. The cut happens only for a dot after position 0, so
     * ".5" stays whole, fails to parse and gives 0. Untrimmed text such as " 5" also fails and
     * gives 0.
     */
    public static int parseIntSafely(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }

        if (s.length() == 1 && "-".equals(s)) {
            return 0;
        }

        String output = s;

        int i = s.indexOf(".");

        if (i > 0) {
            output = s.substring(0, i);
        }

        try {
            return Integer.parseInt(output);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Registers for connectivity broadcasts; the caller owns the registration and has to
     * unregister the same receiver when done.
     */
    public static void registerNetworkReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Empty input is replaced by a default name; the nine characters below are removed. If nothing
     * is left, e.g. "??", a fixed message string is returned in place of a name.
     */
    public static String sanitizeFileName(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            fileName = "未命名";
        }
        String re = fileName.replace("?", "");
        re = re.replace("*", "");
        re = re.replace(":", "");
        re = re.replace("\"", "");
        re = re.replace("<", "");
        re = re.replace(">", "");
        re = re.replace("\\", "");
        re = re.replace("/", "");
        re = re.replace("|", "");
        if (TextUtils.isEmpty(re)) {
            return "名称包含特殊字符";
        }
        return re;
    }


    /**
     * Colors every occurrence of the keyword. The search resumes one character past each match
     * start, so overlapping matches are each colored, e.g. "aa" in "aaa" colors from 0 and from 1.
     * A null target becomes "", and an empty keyword leaves the text uncolored.
     */
    public static SpannableString highlightKeyword(String targetString, String searchKeyword, int color) {
        if (targetString == null) {
            targetString = "";
        }
        SpannableString spannableString = new SpannableString(targetString);
        if (!TextUtils.isEmpty(searchKeyword)) {
            int keywordIndex = targetString.indexOf(searchKeyword);
            while (keywordIndex >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(color), keywordIndex, keywordIndex + searchKeyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                keywordIndex = targetString.indexOf(searchKeyword, keywordIndex + 1);
            }
        }
        return spannableString;
    }


    /**
     * The second argument is a character offset into the text, not a line number. It returns the
     * pixel top of the line containing that offset, or 0 if anything throws, such as when the
     * TextView has no layout yet.
     */
    public static int getLineTopOffset(TextView textView, int lineIndex) {
        Layout layout = textView.getLayout();
        Rect bounds = new Rect();
        int top = 0;
        try {
            int line = layout.getLineForOffset(lineIndex);
            layout.getLineBounds(line, bounds);
            top = bounds.top;
            float horizontal = layout.getPrimaryHorizontal(lineIndex);
            float vertical = layout.getSecondaryHorizontal(lineIndex);
        } catch (Exception e) {
            e.printStackTrace();
            top = 0;
        }
        return top;
    }

    /**
     * Starts with a default label until setShareLabel replaces it.
     */
    public static String shareLabel = "发送至联系人";

    public static void setShareLabel(String shareLabel) {
        AppUtils.shareLabel = shareLabel;
    }

    public static String getShareLabel() {
        return shareLabel;
    }

    public static String encodeString(String str) {
        return Base64Encoder.encodeToString(str);
    }

    /**
     * Wraps the char array returned by Base64Encoder.encodeToChars in a new String.
     */
    public static String decodeBytes(byte[] bytes) {
        return new String(Base64Encoder.encodeToChars(bytes));
    }

    /**
     * Cuts at the last dot: "a.b.mp3" gives "a.b". A dot at index 0, as in ".nomedia", leaves the
     * name unchanged.
     */
    public static String getFileNameWithoutSuffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static void onSaveDone() {
        ToastUtil.showBottomToast("保存成功");
    }

}
