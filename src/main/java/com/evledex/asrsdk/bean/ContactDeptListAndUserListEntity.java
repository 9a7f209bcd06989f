/*
 * One level of the contacts tree: the navigation path of departments, the subdepartments and the
 * people directly under it; any list may be null.
 */
package com.evledex.asrsdk.bean;

import java.util.List;

/**
 * 部门下的子部门和人员
 */
public class ContactDeptListAndUserListEntity {
    private List<IdNameEntity> deptInfos;
    private List<ContactDeptEntity> subDept;
    private List<ContactUserEntity> user;

    public List<IdNameEntity> getDeptInfos() {
        return deptInfos;
    }

    public List<ContactDeptEntity> getSubDept() {
        return subDept;
    }

    public List<ContactUserEntity> getUser() {
        return user;
    }
}
