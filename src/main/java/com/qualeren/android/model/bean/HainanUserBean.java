/*
 * Holds one user's directory record as read by Gson, with each field bound to a JSON key through
 * SerializedName. The getters and setters pass values through unchanged.
 */
package com.qualeren.android.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * HainanUser Entity class
 */

public class HainanUserBean {

    /**
     * The keys equal the field names, so renaming a field keeps the JSON mapping as long as its
     * annotation stays.
     */
    @SerializedName("email")
    private String email;
    @SerializedName("erpid")
    private String erpid;
    @SerializedName("levelname")
    private String levelname;
    @SerializedName("mobileShortNum")
    private String mobileShortNum;
    @SerializedName("name")
    private String name;
    @SerializedName("organization")
    private String organization;
    /**
     * Kept as a string, so leading zeros and symbols in the number survive.
     */
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("uid")
    private String uid;

    /**
     * Leaves every field null until it is set or filled from JSON.
     */
    public HainanUserBean() {
    }

    public String getEmail() {
        return email;
    }

    public String getErpid() {
        return erpid;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getMobileShortNum() {
        return mobileShortNum;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErpid(String erpid) {
        this.erpid = erpid;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setMobileShortNum(String mobileShortNum) {
        this.mobileShortNum = mobileShortNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Only name and organization appear in the text; the other fields are left out.
     */
    @Override
    public String toString() {
        return "HainanUserBean{" +
                "name='" + name + '\'' +
                ", organization='" + organization + '\'' +
                '}';
    }
}
