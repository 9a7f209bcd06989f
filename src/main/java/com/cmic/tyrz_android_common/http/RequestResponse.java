/*
 * Code and body copied from an HttpResponse; only this package creates one.
 */
package com.cmic.tyrz_android_common.http;

/**
 * A RequestSender answer.
 */
public class RequestResponse extends HttpResponse {
    RequestResponse(HttpResponse response) {
        super(response.getCode(), response.getBody());
    }
}
