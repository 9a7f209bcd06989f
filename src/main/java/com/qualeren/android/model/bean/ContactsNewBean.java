/*
 * Holds one contact's directory details: display name and order, email, ids, level, organization
 * fields, phone numbers, pinyin and sort letters. Each field is plain data with a getter and a
 * setter and no checks or derived values. The class implements Serializable, and every field is a
 * String or an int, so instances serialize without extra handling.
 */
package com.qualeren.android.model.bean;

import java.io.Serializable;

/**
 * ContactsNew Entity class
 */

public class ContactsNewBean implements Serializable {
    private String displayname;
    /**
     * Kept as text; this class does not parse it as a number.
     */
    private String displayorder;
    private String email;
    private String erpid;
    /**
     * Unlike the other fields this is an int, and it stays 0 when never set.
     */
    private int iconUrl;
    private String levelname;
    /**
     * Public, so callers can read or write it directly as well as through the getter and setter.
     */
    public String mobileShortNum;
    private String o;
    private String ou;
    private String parentorgid;
    /**
     * Also public, like mobileShortNum.
     */
    public String pinyin;
    private String preferredmobile;
    /**
     * Stored as given; nothing here derives it from pinyin.
     */
    private String sortLetters;
    private String type;
    private String uid;
    private String workorg;

    /**
     * Leaves every string null and iconUrl at 0 until the setters run.
     */
    public ContactsNewBean() {
    }



    public String getDisplayname() {
        return displayname;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public String getEmail() {
        return email;
    }

    public String getErpid() {
        return erpid;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getMobileShortNum() {
        return mobileShortNum;
    }

    public String getO() {
        return o;
    }

    public String getOu() {
        return ou;
    }

    public String getParentorgid() {
        return parentorgid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPreferredmobile() {
        return preferredmobile;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getWorkorg() {
        return workorg;
    }


    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErpid(String erpid) {
        this.erpid = erpid;
    }

    public void setIconUrl(int iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setMobileShortNum(String mobileShortNum) {
        this.mobileShortNum = mobileShortNum;
    }

    public void setO(String o) {
        this.o = o;
    }

    public void setOu(String ou) {
        this.ou = ou;
    }

    public void setParentorgid(String parentorgid) {
        this.parentorgid = parentorgid;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPreferredmobile(String preferredmobile) {
        this.preferredmobile = preferredmobile;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorkorg(String workorg) {
        this.workorg = workorg;
    }
}
