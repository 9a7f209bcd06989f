package com.qualeren.android.application;

/**
 * The app as Robolectric starts it: on a device Retrofit finds the Android platform ("Dalvik" VM)
 * and calls back on the main thread; the JVM is made to answer the same.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        super.onCreate();
    }
}
