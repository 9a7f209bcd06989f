/*
 * Payload-free envelope holding code, errorKey and message. toLzyResponse lifts it into a
 * BaseResponse so code that expects that type can handle it.
 */
package com.qualeren.android.network.response;

public class SimpleBaseResponse {

    private int code;
    private String errorKey;
    private String message;

    public int getCode() {
        return code;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getMessage() {
        return message;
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

    /**
     * Returns a raw BaseResponse with code, message and errorKey copied and response left null.
     * Its isSuccessful therefore depends only on the copied code.
     */
    public BaseResponse toLzyResponse() {
        BaseResponse response = new BaseResponse();
        response.setCode(code);
        response.setMessage(message);
        response.setErrorKey(errorKey);
        return response;
    }

}
