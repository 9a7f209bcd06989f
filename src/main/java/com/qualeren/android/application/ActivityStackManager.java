/*
 * Holds a static list of live activities in creation order, kept up to date by
 * MyActivityLifecycleCallbacks. It also keeps a weak reference to the last created or resumed
 * activity and a static reference to the tab activity. setCurrentTab needs setTabActivity to have
 * been called first.
 */
package com.qualeren.android.application;

import android.app.Activity;

import com.qualeren.android.ui.ClientTabActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {

    public static List<Activity> activities = new ArrayList<>();
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * finish所有的activity
     */
    public static void finishAll() {
        // finish() only requests closing; removal happens later in onActivityDestroyed, so the
        // list is not changed during this loop.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, as getFirstActivity also does.
     */
    public static Activity getLastActivity() {
        return activities.get(activities.size() - 1);
    }
    public static Activity getFirstActivity() {
        return activities.get(0);
    }


    private static ClientTabActivity tabActivity;

    public static ClientTabActivity getTabActivity() { return tabActivity; }

    public static void setTabActivity(ClientTabActivity tabActivity) { ActivityStackManager.tabActivity = tabActivity; }

    public static void setCurrentTab(int tab) {
        // Out-of-range tabs are ignored; for example, with 4 tabs a request for tab 4 returns.
        if(tabActivity.getTabHost().getTabWidget().getTabCount() <= tab) {
            return;
        }
        tabActivity.getTabHost().setCurrentTab(tab);
    }

    private static ActivityStackManager sInstance = new ActivityStackManager();
    /**
     * Weak, so it doesn't keep a destroyed activity alive; getCurrentActivity then returns null.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;
    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
