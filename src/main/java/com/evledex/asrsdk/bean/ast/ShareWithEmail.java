/*
 * Describes sharing one record by mail. sourceDataId and sourceDataType name the shared data and
 * userId the sharer, alongside a share name, a type and a details list. SharewithDto is one
 * recipient, whose address, name and department are fixed at construction.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 以邮件分享转写记录
 */
public class ShareWithEmail {
    private String shareName;
    /**
     * 与记录的 recordType 相同
     */
    private int sourceDataType;
    private int type;
    private String sourceDataId;
    private String userId;
    /**
     * Typed List<?>, so any element type can be set and readers must cast the elements themselves.
     */
    private List<?> details;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getSourceDataType() {
        return sourceDataType;
    }

    public void setSourceDataType(int sourceDataType) {
        this.sourceDataType = sourceDataType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceDataId() {
        return sourceDataId;
    }

    public void setSourceDataId(String sourceDataId) {
        this.sourceDataId = sourceDataId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<?> getDetails() {
        return details;
    }

    public void setDetails(List<?> details) {
        this.details = details;
    }

    /**
     * 分享结果中的一个收件人
     */
    public static class SharewithDto {
        private String email;
        private String userName;
        private String deptName;
        /**
         * The constructor does not set these three public fields, so they start as 0, 0 and false
         * until assigned directly.
         */
        public int emailSourceType;
        public int flag;
        public boolean isEmailCanUse;

        /**
         * Takes only email, user name and department, which have getters but no setters.
         */
        public SharewithDto(String email, String userName, String deptName) {
            this.email = email;
            this.userName = userName;
            this.deptName = deptName;
        }

        public String getEmail() {
            return email;
        }

        public String getUserName() {
            return userName;
        }

        public String getDeptName() {
            return deptName;
        }
    }
}
