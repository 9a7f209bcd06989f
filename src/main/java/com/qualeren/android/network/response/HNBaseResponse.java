/*
 * Envelope for replies whose keys are responsecode, response and responsemessage, mapped through
 * SerializedName. The code is kept as a string, and success means that string is exactly "1".
 */
package com.qualeren.android.network.response;

import com.google.gson.annotations.SerializedName;

public class HNBaseResponse<T> {
    //"responsecode":"1"
    @SerializedName("responsecode")
    private String responsecode;
    //"response":{}
    @SerializedName("response")
    private T response;
    //"responsemessage":""
    @SerializedName("responsemessage")
    private String responsemessage;



    /**
     * The accessors use the short names code and message while the fields and JSON keys keep the
     * longer ones.
     */
    public String getCode() {
        return responsecode;
    }

    public String getMessage() {
        return responsemessage;
    }

    public T getResponse() {
        return response;
    }



    public boolean isSuccessful() {
        // Calls equals on getCode(), so a reply without responsecode throws NullPointerException.
        // Only the exact text "1" passes: "01" or " 1" fail.
        return getCode().equals("1");
    }

    public void setCode(String code) {
        this.responsecode = code;
    }

    public void setMessage(String message) {
        this.responsemessage = message;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "OAResponse{" +
                "code=" + responsecode +
                ", message='" + responsemessage + '\'' +
                ", response=" + response +
                '}';
    }
}
