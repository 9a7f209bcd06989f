/*
 * Mutable pair of a server record id and a local file id; both start null and change only through
 * setters.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 本地录音文件与服务端记录 id 的关联
 */
public class LinkNativeRecordEntity {
    private String id;
    private String appFileID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppFileID() {
        return appFileID;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }
}
