/*
 * One transcription record as sent by the server and kept locally, with helpers that derive
 * display text and file paths from its fields. Duration and size strings come from voiceTime and
 * fileSize, the HTML text from translateResultList, and the audio path from flag, fileType and
 * type joined with appFileID. voiceExists caches one disk check per instance; that cache is
 * transient, so a deserialized copy checks again. Being Serializable, every non-transient field,
 * list elements included, must itself be serializable or writing throws NotSerializableException.
 */
package com.evledex.asrsdk.bean.ast;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.DateUtils2;
import unnamed.StoragePaths;
import unnamed.TranslateTextUtils;

/**
 * 转写记录
 */
public class ConvertRecordEntity implements Serializable {
    private String id;
    private String appFileID;
    private String userId;
    private String voiceName;
    /**
     * 0/3/5 可转写，1 完成，2/4 转写中
     */
    private int voiceStatus;
    private long voiceTime;
    private String fileSize;
    private String createTime;
    private String updateTime;
    private String uploadStartTime;
    private String uploadEndTime;
    /**
     * lanStatus and targeLan are plain ints with no range checks.
     */
    private int lanStatus;
    private int targeLan;
    /**
     * 0 实时转写，1 录音
     */
    private int type;
    /**
     * 1 实时转写，2 导入，3 语音速记
     */
    private int recordType;
    private int fileType;
    private boolean isNew;
    private String content;
    private long numberOfWords;
    private String owner;
    private boolean proofreader;
    /**
     * 质检记录：音频从服务端下载
     */
    public boolean flag;
    /**
     * These flags are public and also have getters, so writes bypass any accessor.
     */
    public boolean editFlag;
    public boolean editDelFlag;
    public boolean statusFlag;
    private String mdcId;
    private String waveFileId;
    private long takesTime;
    private long overTime;
    private List<TranslateResultEntity> translateResultList;
    private String resultContent;
    private boolean haveAudioRecordCache;
    /**
     * Boxed and transient: null means not yet checked, and the value is never serialized.
     */
    private transient Boolean voiceExists;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public boolean canTransform() {
        return voiceStatus == 0 || voiceStatus == 3 || voiceStatus == 5;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceTimeStr() {
        // voiceTime is treated as milliseconds and rounded to the nearest second: 1499 gives 1 and
        // 1500 gives 2.
        return AppUtils.formatElapsedTime((voiceTime + 500) / 1000);
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * fileSize 为字节数
     */
    public String getFileSizeStr() {
        long size;
        // A null or non-numeric fileSize parses to 0 and prints "0.00KB".
        try {
            size = Long.parseLong(fileSize);
        } catch (NumberFormatException e) {
            size = 0;
        }
        // 1048576 is the first MB value and prints "1.00MB", while 1536 prints "1.50KB";
        // Locale.ROOT keeps the dot as decimal separator.
        if (size >= 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fMB", size / 1048576f);
        }
        return String.format(Locale.ROOT, "%.2fKB", size / 1024f);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 无法解析时为 0
     */
    public long getCreateTimeLong() {
        try {
            // Any exception from parsing yields 0 after a stack trace, so callers cannot tell a
            // bad time from epoch zero.
            return DateUtils2.parseDefault(createTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(String uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public int getLanStatus() {
        return lanStatus;
    }

    public void setLanStatus(int lanStatus) {
        this.lanStatus = lanStatus;
    }

    public int getTargeLan() {
        return targeLan;
    }

    public void setTargeLan(int targeLan) {
        this.targeLan = targeLan;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getNumberOfWords() {
        return numberOfWords;
    }

    public void setNumberOfWords(long numberOfWords) {
        this.numberOfWords = numberOfWords;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isProofreader() {
        return proofreader;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public boolean isEditDelFlag() {
        return editDelFlag;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public String getMdcId() {
        return mdcId;
    }

    public String getWaveFileId() {
        return waveFileId;
    }

    public long getTakesTime() {
        return takesTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public List<TranslateResultEntity> getTranslateResultList() {
        return translateResultList;
    }

    /**
     * 不带高亮的转写结果 html
     */
    public String getTranslateResultStr() {
        // A null list returns null without building any HTML.
        if (translateResultList == null) {
            return null;
        }
        // Builds a new HTML string on every call.
        return TranslateTextUtils.buildHighlightHtml(-1, translateResultList).getHtml();
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public boolean isHaveAudioRecordCache() {
        return haveAudioRecordCache;
    }

    public void setHaveAudioRecordCache(boolean haveAudioRecordCache) {
        this.haveAudioRecordCache = haveAudioRecordCache;
    }

    /**
     * 与 AudioRecordCache.getTempFile 同一位置；质检记录下载到根目录，导入的音频（fileType 1）复制到根目录
     */
    public String getVoiceFilePath() {
        String dir;
        // Order matters: flag or fileType 1 wins over type, so an imported type 0 record still
        // resolves to the root directory.
        if (flag || fileType == 1) {
            dir = StoragePaths.getRootDir();
        } else if (type == 0) {
            // Only this branch adds File.separator itself; the other directories are joined to
            // appFileID exactly as returned.
            dir = StoragePaths.getAstDir() + File.separator;
        } else if (type == 1) {
            dir = StoragePaths.getSessionDir();
        } else {
            // Any other type falls back to the root directory.
            dir = StoragePaths.getRootDir();
        }
        // A null appFileID is concatenated as the text "null".
        return dir + appFileID;
    }

    public String getWordFilePath() {
        // voiceName is sanitized before it becomes a file name, and the path always ends in .docx.
        return StoragePaths.getWordDir() + AppUtils.sanitizeFileName(voiceName) + ".docx";
    }

    public void initVoiceExists() {
        // Rechecks the disk and overwrites the cache; call it after the file is created or
        // deleted, since voiceExists otherwise keeps the first answer.
        voiceExists = new File(getVoiceFilePath()).exists();
    }

    public boolean voiceExists() {
        // Touches the disk only on first use per instance.
        if (voiceExists == null) {
            initVoiceExists();
        }
        return voiceExists;
    }
}
