/*
 * Plain data holder for a polling reply with errorKey, int code, message and a raw string
 * response. Getters and setters are direct field access, and toString prints all four fields under
 * the label Content.
 */
package com.qualeren.android.network.polling;

//轮询接口测试类
public class Translation {
    private String errorKey;
    private int code;
    private String message;
    /**
     * Kept as plain text, unlike the generic response field of BaseResponse, so any nested JSON
     * stays unparsed.
     */
    private String response;

    public int getCode() {
        return code;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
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

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // The label Content differs from the class name, which matters when searching logs.
        return "Content{" +
                "errorKey='" + errorKey + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", response='" + response + '\'' +
                '}';
    }
}
