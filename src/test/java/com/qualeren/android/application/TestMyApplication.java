/*
 * Starts the real application under Robolectric after making the JVM report the Dalvik VM to
 * Retrofit and clearing the static H5 downloader, so each test process builds a downloader bound
 * to its own files.
 */
package com.qualeren.android.application;

/**
 * The app as Robolectric starts it: on a device Retrofit finds the Android platform ("Dalvik" VM)
 * and calls back on the main thread; the JVM is made to answer the same. Each test's application
 * is a new process, so the H5 downloader it keeps is made anew for its files.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        try {
            java.lang.reflect.Field downloader = MyApplication.class.getDeclaredField("mLocalH5Downloader");
            downloader.setAccessible(true);
            // Setting with a null target writes the static field. A missing field fails the run
            // instead of keeping the previous downloader.
            downloader.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
