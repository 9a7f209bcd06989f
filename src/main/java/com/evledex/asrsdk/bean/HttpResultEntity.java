/*
 * Generic reply wrapper: a status code and message as strings, plus a payload of type T.
 */
package com.evledex.asrsdk.bean;

/**
 * 接口返回：code 为 "200" 时 result 有效
 */
public class HttpResultEntity<T> {
    private String code;
    private String message;
    private T result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    /**
     * Replaces the payload in place.
     */
    public void setResult(T result) {
        this.result = result;
    }
}
