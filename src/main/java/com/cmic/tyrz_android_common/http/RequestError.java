/*
 * An HttpError with the same code and message; only this package creates one.
 */
package com.cmic.tyrz_android_common.http;

public class RequestError extends HttpError {
    RequestError(HttpError error) {
        super(error.getErrorCode(), error.getErrorMsg());
    }
}
