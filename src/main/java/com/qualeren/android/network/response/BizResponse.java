package com.qualeren.android.network.response;

/**
 * Reply of the business API: a code, a message and the payload in "data".
 */
public class BizResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
