/*
 * Code and body copied from an HttpResponse; only this package creates one.
 */
package com.cmic.tyrz_android_common.http;

/**
 * A RequestClient answer.
 */
public class RequestResult extends HttpResponse {
    RequestResult(HttpResponse response) {
        super(response.getCode(), response.getBody());
    }
}
