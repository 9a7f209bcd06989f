/*
 * Converts a ConvertRecordEntity to and from the flat row kept in the local cache.
 * createRecordDetail copies a few fields into their own columns and stores the whole entity as
 * JSON in record. createConvertRecordEntity parses that JSON back and then overwrites it with the
 * column values, so changes made to the columns win over the stored JSON.
 */
package com.evledex.asrsdk.bean.ast;

import com.google.gson.Gson;

/**
 * 本地缓存的录音详情，id 为记录 id + "_" + type；record 为转写记录的 JSON，
 * 其余字段在取出时覆盖记录中的同名值
 */
public class RecordDetail {
    private String id;
    private String voiceId;
    private String appFileID;
    private String voiceName;
    private String voiceStatus;
    private long voiceTime;
    private String fileSize;
    private String record;

    public static RecordDetail createRecordDetail(ConvertRecordEntity entity, String appFileId) {
        RecordDetail detail = new RecordDetail();
        // keyed as the detail screens look it up (RecordPresenter): the record's id, then its type
        detail.id = entity.getId() + "_" + entity.getType();
        detail.voiceId = entity.getId();
        detail.appFileID = entity.getAppFileID();
        detail.voiceName = entity.getVoiceName();
        // Status is stored as text, e.g. 2 becomes "2", and createConvertRecordEntity parses it
        // back.
        detail.voiceStatus = String.valueOf(entity.getVoiceStatus());
        detail.voiceTime = entity.getVoiceTime();
        detail.fileSize = entity.getFileSize();
        detail.record = new Gson().toJson(entity);
        return detail;
    }

    public ConvertRecordEntity createConvertRecordEntity(int type) {
        // With no JSON, the result is a new entity that holds only the column values set below.
        ConvertRecordEntity entity = record == null ? new ConvertRecordEntity()
                : new Gson().fromJson(record, ConvertRecordEntity.class);
        entity.setId(voiceId);
        entity.setAppFileID(appFileID);
        entity.setVoiceName(voiceName);
        try {
            // A null or non-numeric voiceStatus throws NumberFormatException here. It is caught,
            // and the status keeps whatever the JSON or the new entity held.
            entity.setVoiceStatus(Integer.parseInt(voiceStatus));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        entity.setVoiceTime(voiceTime);
        entity.setFileSize(fileSize);
        // The caller's type replaces the one in the JSON, so the returned entity always carries
        // the requested type.
        entity.setType(type);
        return entity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getAppFileID() {
        return appFileID;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(String voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
