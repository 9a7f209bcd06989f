/*
 * Holds a person's directory profile: account and employee identifiers, name, contact numbers,
 * email, position fields, a path and an ordering number, all as plain values behind getters and
 * setters. Nothing validates or links the fields, so each may be null independently of the others.
 */
package com.qualeren.android.model.bean;

public class UserInfo {


    /**
     * accountId is separate from uuid and employeeNumber; each identifier is stored on its own and
     * none is derived from another.
     */
    private String accountId;

    private String name;

    private String email;

    /**
     * Phone-like values such as this one, stationNumber, mobile and officePhone are kept as
     * strings, so leading zeros and separators survive as given.
     */
    private String shortNumber;

    private String stationNumber;

    private String mobile;

    private String employeeNumber;

    private String uuid;

    /**
     * The only numeric field; it reads 0 until set, which cannot be told apart from a real order
     * number of 0.
     */
    private int orderNumber;

    private String officePhone;

    private String positionLevel;

    /**
     * Stored as given; nothing here splits or interprets the path.
     */
    private String path;

    private String position;


    public String getAccountId() {
        return accountId;
    }

    public String getEmail() {
        return email;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public String getPath() {
        return path;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionLevel() {
        return positionLevel;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public String getStationNumber() {
        return stationNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionLevel(String positionLevel) {
        this.positionLevel = positionLevel;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public void setStationNumber(String stationNumber) {
        this.stationNumber = stationNumber;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
