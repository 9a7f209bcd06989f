/*
 * A department as an id and name; with no setters, fields stay null unless filled by reflection.
 */
package com.evledex.asrsdk.bean;

/**
 * 通讯录部门
 */
public class ContactDeptEntity {
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
