/*
 * Forwards url, query and body to HttpRequest.post unchanged and converts the answer. Successes
 * reach the callback's onSuccess(RequestResponse) overload and failures reach its onError.
 */
package com.cmic.tyrz_android_common.http;

import java.util.Map;

/**
 * Sends the body as JSON and the query parameters in the URL, on the calling thread.
 */
public class RequestSender {

    public void post(String url, Map<String, Object> queryParams, Map<String, Object> body, final RequestCallback callback) {
        new HttpRequest().post(url, queryParams, body, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                callback.onSuccess(new RequestResponse(httpResponse));
            }

            @Override
            public void onError(HttpError httpError) {
                callback.onError(new RequestError(httpError));
            }
        });
    }
}
