/*
 * Wraps a single token string behind a getter and setter, with no checks on the value.
 */
package com.qualeren.android.model.bean;

public class RefreshTokenBean {
        private String moaToken;

    public String getMoaToken() {
        return moaToken;
    }

    public void setMoaToken(String moaToken) {
        this.moaToken = moaToken;
    }
}
