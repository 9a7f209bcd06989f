/*
 * Plain holder of a user id and one data string, read and written only through its getters and
 * setters.
 */
package com.qualeren.android.model.bean;

/**
 * CommonlyContact Entity class
 */

public class CommonlyContactBean {
    private String data;
    private String userId;


    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
