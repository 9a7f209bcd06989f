/*
 * Failure of an HTTP call: a code and a message that RequestError copies unchanged.
 */
package com.cmic.tyrz_android_common.http;

public class HttpError {
    /** No answer from the server (connection or read failure). */
    public static final int NETWORK_ERROR = 102102;

    private final int errorCode;
    /**
     * Never null when it comes from HttpRequest: a missing body is "" and a missing exception
     * message becomes "null".
     */
    private final String errorMsg;

    public HttpError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * The HTTP status, or NETWORK_ERROR.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
