/*
 * Downloads the image of each popup promotion into a file named from its URL, then rewrites one
 * JSON list in SharedPreferences under "contents". readCache rebuilds beans from that list for
 * getCachedContents, isEventDeleted and the merge in loadContents. The list is written only inside
 * synchronized(this), so two loads can't lose each other's entries. PromoDialogFragment finds
 * images through getLocalImagePath, the same naming rule the downloads use.
 */
package com.cmic.promopush;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.constants.ConstFileProvider;
import com.cmic.tyrz_android_common.utils.EncUtil;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.qualeren.android.config.ServerSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of the promotions the server sent (SharedPreferences "promo_content_sp") and of the
 * popup images (files/promo_images, one file per image URL).
 */
public class PromoContentManager {
    private static final String TAG = "PromoContentManager";
    private static final PromoContentManager INSTANCE = new PromoContentManager();

    public interface OnContentLoadListener {
        /**
         * @param dataList the contents that are ready: popup images downloaded, other kinds as
         *                 they are
         */
        void onLoaded(String resultCode, List<PromoContentBean> dataList, String desc);
    }

    public static PromoContentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Parses but does not cache. An empty array gives an empty list, and text that isn't an array
     * of objects throws JSONException.
     */
    public List<PromoContentBean> parseContents(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<PromoContentBean> contents = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            contents.add(new PromoContentBean(array.getJSONObject(i)));
        }
        return contents;
    }

    /**
     * Whether promotions are cached: after a pull that returned none, they are the ones withdrawn.
     */
    public boolean isEventDeleted() {
        return !readCache().isEmpty();
    }

    public synchronized List<PromoContentBean> getCachedContents(Context context) {
        return readCache();
    }

    public String getLocalImagePath(Context context, String adUrl) {
        // The name is the hex MD5 of the URL's UTF-8 bytes, so one URL always maps to one file and
        // a new download replaces it; a null URL hashes "null".
        return new File(new File(context.getFilesDir(), "promo_images"),
                EncUtil.getMD5String(String.valueOf(adUrl).getBytes(StandardCharsets.UTF_8))).getPath();
    }

    /**
     * Downloads the popup images, then puts the contents in the cache in place of the cached ones
     * of contactId (of all when contactId is empty). Runs on the calling thread.
     */
    public void loadContents(Context context, List<PromoContentBean> contents, String contactId, OnContentLoadListener listener) {
        List<PromoContentBean> loaded = new ArrayList<>();
        for (PromoContentBean content : contents) {
            // Only popup contents need an image. Any other kind counts as loaded, while a popup
            // whose download fails is left out of the listener's list.
            if (!content.isWindow() || download(content.getAdUrl(), getLocalImagePath(context, content.getAdUrl()))) {
                loaded.add(content);
            }
        }
        synchronized (this) {
            JSONArray cache = new JSONArray();
            for (PromoContentBean cached : readCache()) {
                // Cached entries of other contacts are kept, and an empty contactId keeps none.
                // For example, a cache of A1 (contact A) and B1 (contact B), loaded with contactId
                // "A" and contents [A2], becomes [B1, A2].
                if (!TextUtils.isEmpty(contactId) && !contactId.equals(cached.getContactId())) {
                    cache.put(cached.getJsonString());
                }
            }
            // All given contents are written, including popups whose image failed.
            for (PromoContentBean content : contents) {
                cache.put(content.getJsonString());
            }
            SPUtils.getInstance("promo_content_sp").put("contents", cache.toString(), true);
        }
        // An empty list gives Success, since 0 equals 0. When every popup fails, the code is still
        // Success_Part.
        if (loaded.size() == contents.size()) {
            listener.onLoaded(ConstFileProvider.Success, loaded, "success");
        } else {
            listener.onLoaded(ConstFileProvider.Success_Part, loaded, "some contents failed to load");
        }
    }

    private List<PromoContentBean> readCache() {
        List<PromoContentBean> contents = new ArrayList<>();
        try {
            JSONArray cache = new JSONArray(SPUtils.getInstance("promo_content_sp").getString("contents", "[]"));
            for (int i = 0; i < cache.length(); i++) {
                contents.add(new PromoContentBean(new JSONObject(cache.getString(i))));
            }
        } catch (JSONException e) {
            // On malformed data, the entries parsed before the error are still returned.
            RzLogUtils.e(TAG, e);
        }
        return contents;
    }

    private boolean download(String url, String path) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File file = new File(path);
        // Bytes go to the .tmp file and are renamed into place only when complete, so the image
        // path never holds a partial download.
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(ServerSettings.resolve(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure, including other 2xx codes.
            if (connection.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            RzLogUtils.e(TAG, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path: after a successful rename the .tmp file is already gone, and
            // otherwise this removes a partial one.
            temp.delete();
        }
    }
}
