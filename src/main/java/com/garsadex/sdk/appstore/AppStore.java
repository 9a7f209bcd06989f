/*
 * A singleton that fetches a JSON document from the store address resolved through ServerSettings,
 * takes its apps array and wraps each entry as an AppItem. The current AppList lives in a volatile
 * field that refresh replaces whole, so readers on other threads see either the old list or the
 * new one, never a half-built one. Lookups go through AppList.getItemByPkg, which scans the
 * entries in order.
 */
package com.garsadex.sdk.appstore;

import com.garsadex.sdk.utils.SFLogN;
import com.qualeren.android.config.ServerSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app store's list of safe apps, as last loaded from the store server by refresh().
 */
public class AppStore {
    private static final String TAG = "AppStore";
    private static final String APP_LIST_URL = "http://portal.example/sdk/appstore/appList";
    private static final AppStore INSTANCE = new AppStore();
    /**
     * Starts as an empty list, so lookups before the first successful refresh return null rather
     * than failing.
     */
    private volatile AppList appList = new AppList(new ArrayList<AppItem>());

    public static AppStore getInstance() {
        return INSTANCE;
    }

    public AppList getAppList() {
        return appList;
    }

    /**
     * Loads the list from the server (blocking; not on the main thread). On failure the previous
     * list stays and false is returned.
     */
    public boolean refresh() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSettings.resolve(APP_LIST_URL)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure and keeps the old list.
            if (connection.getResponseCode() != 200) {
                SFLogN.error(TAG, "refresh failed, http " + connection.getResponseCode());
                return false;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads the whole body into memory, 4096 bytes at a time, before parsing.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Decoded as UTF-8. A missing apps key or malformed JSON throws and lands in the catch
            // below.
            JSONArray apps = new JSONObject(out.toString("UTF-8")).getJSONArray("apps");
            List<AppItem> items = new ArrayList<>();
            for (int i = 0; i < apps.length(); i++) {
                items.add(new AppItem(apps.getJSONObject(i)));
            }
            // Assigned only after every entry has parsed, so a bad entry leaves the previous list
            // in place.
            appList = new AppList(items);
            return true;
        } catch (Exception e) {
            SFLogN.error(TAG, "refresh failed", e);
            return false;
        } finally {
            // The finally block disconnects on every path, including the early return on a bad
            // status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class AppList {
        private final List<AppItem> items;

        AppList(List<AppItem> items) {
            this.items = items;
        }

        /**
         * null when the package is not in the store.
         */
        public AppItem getItemByPkg(String pkg) {
            for (AppItem item : items) {
                // optString returns a string even when packageName is missing, so equals is never
                // called on null. A null pkg matches nothing, and with duplicates the first entry
                // wins.
                if (item.appInfo.optString("packageName").equals(pkg)) {
                    return item;
                }
            }
            return null;
        }
    }

    public static class AppItem {
        /** The app as the store describes it (packageName, version, forceUpdate, ...). */
        public final JSONObject appInfo;

        AppItem(JSONObject appInfo) {
            this.appInfo = appInfo;
        }
    }
}
