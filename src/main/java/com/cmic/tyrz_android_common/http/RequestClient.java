/*
 * Wraps header and body in one message, posts it through HttpRequest with no query parameters and
 * converts the answer to RequestResult or RequestError.
 */
package com.cmic.tyrz_android_common.http;

import com.cmic.tyrz_android_common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends {"header": params, "body": body} as JSON on the calling thread.
 */
public class RequestClient {

    public void request(String url, Map<String, Object> params, Map<String, Object> body, final RequestCallback callback) {
        Map<String, Object> message = new HashMap<>();
        // Both maps must be non-null, since getJsonObjectFromMap iterates them; each becomes a
        // nested JSONObject in the message sent.
        message.put("header", JsonUtils.getJsonObjectFromMap(params));
        message.put("body", JsonUtils.getJsonObjectFromMap(body));
        new HttpRequest().post(url, null, message, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                callback.onSuccess(new RequestResult(httpResponse));
            }

            @Override
            public void onError(HttpError httpError) {
                callback.onError(new RequestError(httpError));
            }
        });
    }
}
