/*
 * Only onError must be implemented; each user overrides the onSuccess overload its sender calls,
 * and the other stays empty.
 */
package com.cmic.tyrz_android_common.http;

/**
 * Callback of RequestClient (answer: RequestResult) and RequestSender (answer: RequestResponse).
 */
public interface RequestCallback {
    default void onSuccess(RequestResult result) {
    }

    default void onSuccess(RequestResponse response) {
    }

    void onError(RequestError error);
}
