/*
 * Envelope for replies with camel-case keys responseCode, response and responseMessage, where the
 * code is an int. It has no success check or toString, so callers compare the code themselves.
 */
package com.qualeren.android.network.response;

public class HNNewBaseResponse<T> {
    /**
     * When the key is absent the int default is 0.
     */
    private int responseCode;
    private T response;
    private String responseMessage;

    public T getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
