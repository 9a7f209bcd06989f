/*
 * Holds the working state of one audio recording: its ids, times, size, language code and
 * transcription results. It turns that state into two outgoing shapes: createResultVoice builds a
 * ResultVoice, and updataConvertRecordEntity fills a ConvertRecordEntity, which
 * createConvertRecordEntity applies to a fresh entity. Results arrive either as real-time
 * AstResult items or as finished ResultDtoListBean items, and both setters copy into lists the
 * object already owns. The type value picks the storage folder in getTempFile and sets the voice
 * status and record type.
 */
package com.evledex.asrsdk.bean.ast;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.PersonNameEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import unnamed.AppUtils;
import unnamed.DateUtils2;
import unnamed.ResultPresenter;
import unnamed.StoragePaths;

/**
 * 录音文件缓存实体，过程数据，   有了转写结果之后，也会有最终的结果
 */
public class AudioRecordCache {
    private Long id;
    private String voiceName;
    private String appFileId;//录音唯一标识    能根据这个找到录音文件
    private String voiceId;
    private long uploadStartTime;
    /**
     * Stamped with the formatted current time whenever an instance is built; the full constructor
     * then overwrites it with its argument, even null.
     */
    private String createTime = DateUtils2.formatDefault(new Date());
    private long uploadEndTime;

    private String lanStatus;
    private long voiceTime; // 时长
    private String fileSize; // 文件大小
    private String userId; // 关联用户id
    private List<AstResult> astResultList = new ArrayList<>(); // 在线实时转写的结果
    private List<ResultVoice.ResultDtoListBean> resultDtoList = new ArrayList<>(); // 在线离线文件转写完成的 结果
    /**
     * Defaults to -1, which matches neither 0 nor 1, so getTempFile falls back to the root folder
     * and updataConvertRecordEntity writes record type 0.
     */
    private int type = -1;
    private boolean isNew;
    private int fileType;
    private List<PersonNameEntity> filterPersonNameList = new ArrayList<>();
    private List<PersonNameEntity> personNameList = new ArrayList<>();

    public  AudioRecordCache() {
    }

    /**
     * Marks the cache as new and ties it to the current user token; every other field keeps its
     * default.
     */
    public  AudioRecordCache(int type) {
        this.type = type;
        this.isNew = true;
        this.userId = AppUtils.getUserToken();
    }


    /**
     * Stores the given lists by reference; if null lists are passed, the clear calls in
     * setAstResultList and setResultDtoList will throw NullPointerException.
     */
    public  AudioRecordCache(Long id, String voiceName, String appFileId, long uploadStartTime, String createTime, long uploadEndTime, String lanStatus, String voiceId, long voiceTime, String fileSize, String userId, List<AstResult> astResultList, List<ResultVoice.ResultDtoListBean> resultDtoList, int type, int fileType, boolean isNew, List<PersonNameEntity> filterPersonNameList, List<PersonNameEntity> personNameList) {
        this.id = id;
        this.voiceName = voiceName;
        this.appFileId = appFileId;
        this.uploadStartTime = uploadStartTime;
        this.createTime = createTime;
        this.uploadEndTime = uploadEndTime;
        this.lanStatus = lanStatus;
        this.voiceId = voiceId;
        this.voiceTime = voiceTime;
        this.fileSize = fileSize;
        this.userId = userId;
        this.astResultList = astResultList;
        this.resultDtoList = resultDtoList;
        this.type = type;
        this.fileType = fileType;
        this.isNew = isNew;
        this.filterPersonNameList = filterPersonNameList;
        this.personNameList = personNameList;
    }

    /**
     * Static form of the instance method; a null cache throws NullPointerException.
     */
    public static ConvertRecordEntity createConvertRecordEntity(AudioRecordCache cache) {
        AudioRecordCache audioRecordCache = cache;
        return audioRecordCache.createConvertRecordEntity();
    }

    public ConvertRecordEntity createConvertRecordEntity() {
        ConvertRecordEntity convertRecordEntity = new ConvertRecordEntity();
        this.updataConvertRecordEntity(convertRecordEntity);
        return convertRecordEntity;
    }

    /**
     * Returns a new ResultVoice on each call. Upload times are epoch milliseconds formatted as
     * date strings, so an unset time of 0 becomes the formatted epoch start.
     */
    public  ResultVoice createResultVoice() {

        ResultVoice resultVoice = new ResultVoice();
        resultVoice.setId(this.getVoiceId());
        resultVoice.setVoiceName(this.getVoiceName());
        resultVoice.setAppFileID(this.getAppFileId());
        resultVoice.setUploadStartTime(DateUtils2.formatDefault(new Date(this.getUploadStartTime())));
        resultVoice.setUploadEndTime(DateUtils2.formatDefault(new Date(this.getUploadEndTime())));
        resultVoice.setCreateTime(this.getCreateTime());
        resultVoice.setLanStatus(this.getLanStatus());
        // Real-time results take priority: when astResultList has items they are converted and
        // resultDtoList is ignored. When both are empty or null, no result list is set.
        if (this.getAstResultList() != null && !this.getAstResultList().isEmpty()) {
            List<ResultVoice.ResultDtoListBean> resultDtoList = ResultPresenter.convertResults(this.getAstResultList());
            resultVoice.setResultDtoList(resultDtoList);
        } else if (this.getResultDtoList() != null && !this.getResultDtoList().isEmpty()) {
            resultVoice.setResultDtoList(this.getResultDtoList());
        }

        // Type 0 forces status 1. Any other type only lifts a negative status on the new object to
        // 0 and leaves a non-negative one as it is.
        if (this.getType() == 0) {
            resultVoice.setVoiceStatus(1);
        }else if(resultVoice.getVoiceStatus() < 0) {
            resultVoice.setVoiceStatus(0);
        }


        // Sent as the decimal text of the stored duration, e.g. 125 becomes "125".
        resultVoice.setVoiceTime(this.getVoiceTime() + "");
        resultVoice.setFileSize(this.getFileSize());
        return resultVoice;
    }

    public String getAppFileId() {
        return this.appFileId;
    }

    public List<AstResult> getAstResultList() {
        return this.astResultList;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    /**
     * Parses createTime with the default date pattern; any exception, such as one from a value
     * that does not match, is printed and the result is 0.
     */
    public long getCreateTimeLong() {
        long createTimeLong = 0L;

        try {
            createTimeLong = DateUtils2.parseDefault(this.createTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return createTimeLong;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public int getFileType() {
        return this.fileType;
    }

    public List<PersonNameEntity> getFilterPersonNameList() {
        return this.filterPersonNameList;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsNew() {
        return this.isNew;
    }

    public String getLanStatus() {
        return this.lanStatus;
    }

    public List<PersonNameEntity> getPersonNameList() {
        return this.personNameList;
    }

    public List<ResultVoice.ResultDtoListBean> getResultDtoList() {
        return this.resultDtoList;
    }

    /**
     * Builds the path from appFileId: type 0 looks in the ast folder, type 1 in the session
     * folder, and any other type in the root folder. Only a path object is made; the file may not
     * exist.
     */
    public File getTempFile() {

        File audioFile = null;
        if (this.getType() == 0) {
            audioFile = new File(StoragePaths.getAstDir() + File.separator + this.getAppFileId());
        } else if (this.getType() == 1) {
            audioFile = new File(StoragePaths.getSessionDir() + File.separator + this.getAppFileId());
        }

        if (audioFile == null) {
            audioFile = new File(StoragePaths.getRootDir() + File.separator + this.getAppFileId());
        }

        return audioFile;
    }

    public int getType() {
        return this.type;
    }

    public long getUploadEndTime() {
        return this.uploadEndTime;
    }

    public long getUploadStartTime() {
        return this.uploadStartTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getVoiceId() {
        return this.voiceId;
    }

    public String getVoiceName() {
        return this.voiceName;
    }

    public long getVoiceTime() {
        return this.voiceTime;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setAppFileId(String appFileId) {
        this.appFileId = appFileId;
    }

    /**
     * Copies into the list this object already holds instead of keeping the argument, so earlier
     * getter results see the new items. The argument must be a different list, since clearing
     * first would empty it; null throws.
     */
    public void setAstResultList(List<AstResult> list) {
        this.astResultList.clear();
        this.astResultList.addAll(list);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFilterPersonNameList(List<PersonNameEntity> filterPersonNameList) {
        this.filterPersonNameList = filterPersonNameList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setLanStatus(String lanStatus) {
        this.lanStatus = lanStatus;
    }

    /**
     * Maps the language set to a code: cn and en together give "3", en alone "2", cn alone "1". A
     * set with neither, e.g. {"ja"}, leaves lanStatus unchanged.
     */
    public void setLanStatus(Set<String> langAry) {
        if (langAry.contains("cn") && langAry.contains("en")) {
            this.lanStatus = "3";
        } else if (langAry.contains("en")) {
            this.lanStatus = "2";
        } else if (langAry.contains("cn")) {
            this.lanStatus = "1";
        }

    }

    /**
     * Writes the same field as setIsNew.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPersonNameList(List<PersonNameEntity> personNameList) {
        this.personNameList = personNameList;
    }

    /**
     * Same copy-in rule as setAstResultList: the owned list is cleared and refilled.
     */
    public void setResultDtoList(List<ResultVoice.ResultDtoListBean> list) {
        this.resultDtoList.clear();
        this.resultDtoList.addAll(list);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadEndTime(long uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }


    /**
     * 用缓存中的数据填充转写记录
     */
    public void updataConvertRecordEntity(ConvertRecordEntity entity) {
        // Only an empty preview is filled, and it is built from resultDtoList alone, so a cache
        // holding only real-time results previews an empty list.
        if (TextUtils.isEmpty(entity.getContent())) {
            entity.setContent(AppUtils.joinContentPreview(this.resultDtoList));
        }
        entity.setIsNew(isNew());
        entity.setType(getType());
        entity.setFileType(getFileType());
        // Record type is type plus one: type 0 gives 1, type 1 gives 2, and the default -1 gives
        // 0.
        entity.setRecordType(getType() + 1);
        entity.setVoiceName(getVoiceName());
        // Unlike createResultVoice, upload times go out as raw millisecond text, e.g. 1500 becomes
        // "1500".
        entity.setUploadStartTime(getUploadStartTime() + "");
        entity.setUploadEndTime(getUploadEndTime() + "");
        // lanStatus is kept as a string here; parseIntSafely turns it into the entity's integer
        // form.
        entity.setLanStatus(AppUtils.parseIntSafely(getLanStatus()));
        entity.setAppFileID(getAppFileId());
        entity.setHaveAudioRecordCache(true);
        if (getType() == 0) {
            entity.setVoiceStatus(1);
        } else if (entity.getVoiceStatus() < 0) {
            entity.setVoiceStatus(0);
        }
        entity.setVoiceTime(getVoiceTime());
        entity.setFileSize(getFileSize());
        // Id and create time are filled only when the entity lacks them, so calling this on an
        // existing entity keeps its own values.
        if (TextUtils.isEmpty(entity.getId())) {
            entity.setId(getVoiceId());
        }

        if (TextUtils.isEmpty(entity.getCreateTime())) {
            entity.setCreateTime(getCreateTime());
        }
    }

}
