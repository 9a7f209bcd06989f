/*
 * Reports a request's outcome as either a value of type T or an integer code with a message.
 */
package com.zalnonia.mobileplatform.network;

public interface PlatformCallback<T> {

    void onSuccess(T mPlatformBean);

    void onError(int errorCode, String errorMsg);
}
