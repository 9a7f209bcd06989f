/*
 * Tracks open activities in a static list so they can all be finished together. A single shared
 * instance holds a weak reference to the activity currently shown.
 */
package com.qualeren.android.common.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理Activity
 */
public class ActivityCollector {

    /**
     * Holds strong references until removeActivity is called. Duplicates are allowed, and remove
     * drops only the first match.
     */
    public static List<Activity> activities = new ArrayList<>();

    private static ActivityCollector sInstance = new ActivityCollector();

    private WeakReference<Activity> sCurrentActivityWeakRef;

    public static ActivityCollector getInstance() {
        return sInstance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }


    public static void finishAll() {
        for (Activity activity : activities) {
            // Skips activities that are already finishing. Entries are not removed here, so they
            // stay in the list afterwards.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void removeActivity(Activity activity){
        activities.remove(activity);
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        // Returns null if nothing was set or if the activity has been garbage collected.
        if(sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null){
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    /**
     * 设置当前显示的activity
     *
     * @param activity activity
     */
    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
