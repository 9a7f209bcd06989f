/*
 * Mutable department id and name pair, used as one entry of the contacts navigation path.
 */
package com.evledex.asrsdk.bean;

/**
 * 部门导航项
 */
public class IdNameEntity {
    private String deptId;
    private String name;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
