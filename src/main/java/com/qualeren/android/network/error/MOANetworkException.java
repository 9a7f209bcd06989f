/*
 * Unchecked exception that keeps the parsed server JSON. Its accessors read errorKey and code from
 * that object on every call, so they depend on those fields being present.
 */
package com.qualeren.android.network.error;

import com.google.gson.JsonObject;

public class MOANetworkException extends RuntimeException {

    public MOANetworkException(JsonObject jsonObject, String message) {
        super(message);
        this.jsonObject = jsonObject;
    }

    public JsonObject jsonObject;

    public String errorKey() {
        return jsonObject.get("errorKey").getAsString();
    }

    /**
     * 用于获取 状态码
     *
     * @return 状态码
     */
    public int getCode() {
        return jsonObject.get("code").getAsInt();
    }

    public JsonObject getResultJsonObject() {
        return jsonObject;
    }
}
