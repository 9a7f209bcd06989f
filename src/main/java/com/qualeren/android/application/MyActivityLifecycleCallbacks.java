/*
 * Feeds ActivityStackManager from the framework lifecycle. Activities join its list when created
 * and leave it when destroyed. They become the current activity both on creation and on each
 * resume.
 */
package com.qualeren.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "MyActivityLifecycleCall";
    public MyActivityLifecycleCallbacks(Context context) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackManager.addActivity(activity);
        String message = "onActivityCreated: " + activity;
        ActivityStackManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Going back to an earlier screen makes it current again, because the resume updates the
        // reference after a later activity was created.
        ActivityStackManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Matches by equals, so the destroyed activity leaves the list.
        ActivityStackManager.removeActivity(activity);
        String message = "onActivityDestroyed: " + activity;
    }
}
