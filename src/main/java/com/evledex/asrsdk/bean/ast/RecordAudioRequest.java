/*
 * Mutable request bean whose fields, mostly strings, describe one recorded audio file and are set
 * and read through plain accessors. A few accessors convert values on the way. getTargeLanInt
 * parses the stored language string, getVoiceTime turns an unset time into 0, setTargeLan(int)
 * stores the string form of its argument, and setTaskId writes into mdcId rather than into a field
 * of its own.
 */
package com.evledex.asrsdk.bean.ast;

import unnamed.AppUtils;

public class RecordAudioRequest {
    private String appFileID;

    private String createTime;

    private String fileId;

    private String fileSize;

    private String fileType;

    private String id;

    private String targeLan;
    private String voiceName;

    /**
     * Boxed so an unset time stays null; getVoiceTime reads that as 0.
     */
    private Long voiceTime;

    private Integer voiceStatus;
    private boolean isNew;

    private String mdcId;

    private String aIVersion;

    private String path;

    public String getAppFileID() {
        return appFileID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getMdcId() {
        return mdcId;
    }

    public String getPath() {
        return path;
    }

    public String getTargeLan() {
        return targeLan;
    }

    /**
     * Parses targeLan with AppUtils.parseIntSafely on every call; what comes back for null or
     * non-numeric text is whatever that helper yields.
     */
    public int getTargeLanInt() {
        return AppUtils.parseIntSafely(targeLan);
    }

    public String getVoiceName() {
        return voiceName;
    }

    public Integer getVoiceStatus() {
        return voiceStatus;
    }

    /**
     * Unboxing a null Long would throw, so an unset time returns 0L instead.
     */
    public long getVoiceTime() {
        return voiceTime == null ? 0L : voiceTime;
    }

    public String getaIVersion() {
        return aIVersion;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMdcId(String mdcId) {
        this.mdcId = mdcId;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTargeLan(String targeLan) {
        this.targeLan = targeLan;
    }

    /**
     * Stores the decimal string of the int, e.g. 3 becomes "3", so both overloads feed the same
     * field read by getTargeLan and getTargeLanInt.
     */
    public void setTargeLan(int targeLan) {
        this.targeLan = String.valueOf(targeLan);
    }

    /**
     * Has no field of its own: the task id lands in mdcId as a decimal string, e.g. 42L becomes
     * "42", replacing any value set through setMdcId.
     */
    public void setTaskId(long taskId) {
        this.mdcId = String.valueOf(taskId);
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceStatus(Integer voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public void setVoiceTime(Long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public void setaIVersion(String aIVersion) {
        this.aIVersion = aIVersion;
    }
}
