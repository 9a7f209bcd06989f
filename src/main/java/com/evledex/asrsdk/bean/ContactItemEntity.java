/*
 * Serializable entry in a merged contact tree whose type is one of the four ITEM_ constants. A new
 * entry defaults to ITEM_SECTION and carries only a section name.
 */
package com.evledex.asrsdk.bean;

import java.io.Serializable;

/**
 * 通讯录整合树Item
 */
public class ContactItemEntity implements Serializable {

    private String sectionName;
    public static final int ITEM_USER = 0;             //人员
    public static final int ITEM_DEPARTMENT = 1;       //部门
    public static final int ITEM_COMPANY = 2;         //公司
    public static final int ITEM_SECTION = 3;         //分组

    /**
     * Public and also settable through setType; nothing checks that the value is one of the four
     * constants.
     */
    public int type = ITEM_SECTION; //0=人员  1=部门  2=公司  3=分组


    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
