/*
 * Extends the AndroidX FileProvider so that creating the provider also installs a global RxJava
 * error handler, and then lets the normal provider setup run.
 */
package com.evledex.asrsdk;

import androidx.core.content.FileProvider;

import io.reactivex.plugins.RxJavaPlugins;

public class AppFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        RxJavaPlugins.setErrorHandler(throwable -> logRxJavaError(throwable));
        return super.onCreate();
    }

    private static void logRxJavaError(Throwable throwable) {
        String text = "rxjava2全局异常处理：" + throwable;
    }

}
