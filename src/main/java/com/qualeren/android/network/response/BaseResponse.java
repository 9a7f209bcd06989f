/*
 * Generic response envelope: an int code, an error key, a message and a typed payload. It counts
 * as successful only when the code equals 1.
 */
package com.qualeren.android.network.response;

public class BaseResponse<T> {
    private int code;
    private T response;
    private String errorKey;
    private String message;

    /**
     * A missing code leaves the int default of 0, so such a reply is a failure. For example code 1
     * gives true, while 0 or 200 give false.
     */
    public boolean isSuccessful() {
        return getCode() == 1;
    }
    public int getCode() {
        return code;
    }
    public String getErrorKey() {
        return errorKey;
    }
    public String getMessage() {
        return message;
    }
    public T getResponse() {
        return response;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setResponse(T response) {
        this.response = response;
    }
    @Override
    public String toString() {
        // Printed with the label OAResponse, the same label HNBaseResponse uses, so log lines
        // alone don't tell the two types apart.
        return "OAResponse{" +
                "code=" + code +
                ", errorKey='" + errorKey + '\'' +
                ", message='" + message + '\'' +
                ", response=" + response +
                '}';
    }
}
