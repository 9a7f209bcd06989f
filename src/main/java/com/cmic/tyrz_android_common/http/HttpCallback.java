/*
 * Result of HttpRequest.post, called on the thread that called post.
 */
package com.cmic.tyrz_android_common.http;

public interface HttpCallback {
    void onSuccess(HttpResponse httpResponse);

    void onError(HttpError httpError);
}
