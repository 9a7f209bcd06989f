/*
 * One contact person with identity and organization fields, all read-only through getters.
 */
package com.evledex.asrsdk.bean;

/**
 * 通讯录人员
 */
public class ContactUserEntity {
    private String id;
    private String userName;
    private String smapUid;
    private String email;
    private String phone;
    private String corpName;
    private String absolutePath;
    /**
     * deptName and isAdded are public and set by no constructor, so callers assign them directly;
     * isAdded starts false.
     */
    public String deptName;
    /**
     * 是否已选中
     */
    public boolean isAdded;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getSmapUid() {
        return smapUid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
