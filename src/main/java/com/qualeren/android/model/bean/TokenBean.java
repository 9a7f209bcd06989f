/*
 * Holds the token pair and authentication value from a login or refresh reply, plus a user id;
 * Gson binds the three annotated fields to the JSON keys named in their annotations.
 */
package com.qualeren.android.model.bean;

import com.google.gson.annotations.SerializedName;

public class TokenBean {
    @SerializedName("token")
    private String token;
    @SerializedName("refreshToken")
    private String refreshToken;
    /**
     * The key keeps a capital A, matching the field; the setter assigns the field without this
     * because its parameter name differs in case.
     */
    @SerializedName("Authentication")
    private String Authentication;

    /**
     * With no annotation, Gson binds this field by its own name, userId.
     */
    private String userId;

    public String getAuthentication() {
        return Authentication;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthentication(String authentication) {
        Authentication = authentication;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The label reads AuthBean, userId is left out, and the token values are printed in full.
        return "AuthBean{" +
                "token='" + token + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", Authentication='" + Authentication + '\'' +
                '}';
    }
}
