/*
 * Describes one recognized voice record as read and written with Gson: string metadata, two
 * person-name lists under renamed JSON keys, and lists of ResultDtoListBean entries. Some
 * accessors do more than return a field. getResultDtoList creates an empty list on demand,
 * getLongUpdateTime parses updateTime into a number, and update() stamps updateTime with the
 * current time. The nested ResultDtoListBean carries one entry's ints and text. It offers copy
 * methods that build a new entry with replaced content, and it sorts by span and then by wb + bg.
 */
package com.evledex.asrsdk.bean.ast;

import com.google.gson.annotations.SerializedName;
import com.evledex.asrsdk.bean.PersonNameEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.DateUtils2;

public class ResultVoice {

    private String appFileID;
    private String createBy;
    private String createTime;
    private int delFlag;
    private String fileSize;
    private String id;
    private String lanStatus;
    private String updateBy;
    private String updateTime;
    private String uploadEndTime;
    private String uploadStartTime;
    private String userId;
    private String voiceName;
    private int voiceStatus;
    private String voiceTime;
    /**
     * Gson reads this from the notToneNameDto key; the empty-list initializer runs through the
     * no-arg constructor, so a missing key leaves an empty list rather than null.
     */
    @SerializedName("notToneNameDto")
    private List<PersonNameEntity> filterPersonNameList = new ArrayList<>();
    /**
     * Same arrangement as above, under the isToneNameDto key.
     */
    @SerializedName("isToneNameDto")
    private List<PersonNameEntity> personNameList = new ArrayList<>();

    private boolean statusFlag;
    private int editFlag;

    /**
     * Unlike list and var, this one never comes back null from its getter, which fills it with an
     * empty list on demand.
     */
    private List<ResultDtoListBean> resultDtoList;
    private List<ResultDtoListBean> list;
    private List<VoiceSectionVar> var;

    /**
     * Gson uses this no-arg constructor when it exists, which is what lets the name-list defaults
     * above apply.
     */
    public ResultVoice() {
    }


    /**
     * Stores every argument as given, including null lists; passing null for either name list
     * replaces the empty default.
     */
    public ResultVoice(String appFileID, String createBy, String createTime, int delFlag, String fileSize, String id, String lanStatus, String updateBy, String updateTime, String uploadEndTime, String uploadStartTime, String userId, String voiceName, int voiceStatus, String voiceTime, List<ResultDtoListBean> resultDtoList, List<VoiceSectionVar> var, boolean statusFlag, int editFlag, List<ResultDtoListBean> list, List<PersonNameEntity> filterPersonNameList, List<PersonNameEntity> personNameList) {
        this.appFileID = appFileID;
        this.createBy = createBy;
        this.createTime = createTime;
        this.delFlag = delFlag;
        this.fileSize = fileSize;
        this.id = id;
        this.lanStatus = lanStatus;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.uploadEndTime = uploadEndTime;
        this.uploadStartTime = uploadStartTime;
        this.userId = userId;
        this.voiceName = voiceName;
        this.voiceStatus = voiceStatus;
        this.voiceTime = voiceTime;
        this.resultDtoList = resultDtoList;
        this.var = var;
        this.statusFlag = statusFlag;
        this.editFlag = editFlag;
        this.list = list;
        this.filterPersonNameList = filterPersonNameList;
        this.personNameList = personNameList;
    }

    public String getAppFileID() {
        return appFileID;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getEditFlag() {
        return editFlag;
    }

    public String getFileSize() {
        return fileSize;
    }

    public List<PersonNameEntity> getFilterPersonNameList() {
        return filterPersonNameList;
    }

    public String getId() {
        return id;
    }

    public String getLanStatus() {
        return lanStatus;
    }

    public List<ResultDtoListBean> getList() {
        return list;
    }

    /**
     * Returns 0 when updateTime is unset. Otherwise the string is parsed by DateUtils.parseDate
     * with pattern yyyy-MM-dd HH:mm:ss, so a value in any other layout gets whatever that helper
     * returns for a mismatch.
     */
    public long getLongUpdateTime() {
        return updateTime != null ?
                DateUtils.parseDate(updateTime, "yyyy-MM-dd HH:mm:ss")
                :
                0;
    }

    public List<PersonNameEntity> getPersonNameList() {
        return personNameList;
    }

    /**
     * Lazily creates and keeps an empty list when none is set, so the result is never null and
     * items added to it stay in this object.
     */
    public List<ResultDtoListBean> getResultDtoList() {
        if (resultDtoList == null) {
            resultDtoList = new ArrayList<>();
        }
        return resultDtoList;
    }

    /**
     * getStatusFlag and isStatusFlag both read the same field.
     */
    public boolean getStatusFlag() {
        return statusFlag;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUploadEndTime() {
        return uploadEndTime;
    }

    public String getUploadStartTime() {
        return uploadStartTime;
    }

    public String getUserId() {
        return userId;
    }

    public List<VoiceSectionVar> getVar() {
        return var;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilterPersonNameList(List<PersonNameEntity> filterPersonNameList) {
        this.filterPersonNameList = filterPersonNameList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanStatus(String lanStatus) {
        this.lanStatus = lanStatus;
    }

    public void setList(List<ResultDtoListBean> list) {
        this.list = list;
    }

    public void setPersonNameList(List<PersonNameEntity> personNameList) {
        this.personNameList = personNameList;
    }

    public void setResultDtoList(List<ResultDtoListBean> resultDtoList) {
        this.resultDtoList = resultDtoList;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadEndTime(String uploadEndTime) {
        this.uploadEndTime = uploadEndTime;
    }

    public void setUploadStartTime(String uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVar(List<VoiceSectionVar> var) {
        this.var = var;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    /**
     * Sets updateTime to the current time formatted by DateUtils2.formatDefault and returns this
     * so it can be chained onto other calls; getLongUpdateTime then reads the new value.
     */
    public ResultVoice update() {
        updateTime = DateUtils2.formatDefault(new Date());
        return this;
    }


    /**
     * One entry of a result list, holding int fields, text content and a wp string. Instances are
     * Comparable, so Collections.sort puts a list of them into span order and, within a span,
     * orders them by wb + bg.
     */
    public static class ResultDtoListBean implements Comparable<ResultDtoListBean> {
        private int bg;
        private String content;
        /**
         * Typed as Object, so Gson's default handling stores whatever JSON shape arrives: a
         * String, a Double, a map or a list.
         */
        private Object createTime;
        private int delFlag;
        private int ed;
        private int id;
        private int liveConvertId;
        private int span;
        private int typeN;
        private int wb;
        private int we;
        private String wp;
        /**
         * Not set by copy2; the copy methods that do set it use the current time in milliseconds,
         * so two copies made in the same millisecond share a value.
         */
        private long customId;

        /**
         * Builds a new entry whose content is the argument, whose wp is forced to "n" and whose
         * customId is the current time in millis. bg, ed, span, typeN, wb, we, id and
         * liveConvertId are copied, while this entry's content, createTime and delFlag are not.
         */
        public ResultDtoListBean copy(String wp) {
            ResultDtoListBean bean = new ResultDtoListBean();
            bean.setWp("n");
            bean.setBg(bg);
            bean.setEd(ed);
            bean.setContent(wp);
            bean.setCustomId(System.currentTimeMillis() + (long) 0);
            bean.setSpan(span);
            bean.setTypeN(typeN);
            bean.setWb(wb);
            bean.setWe(we);
            bean.setId(this.id);
            bean.setLiveConvertId(this.liveConvertId);
            return bean;
        }

        /**
         * Copies the same fields as copy(String) but keeps this entry's wp and leaves customId at
         * 0 instead of stamping the time.
         */
        public ResultDtoListBean copy2(String wp) {
            ResultDtoListBean bean = new ResultDtoListBean();
            bean.setId(id);
            bean.setWp(this.wp);
            bean.setBg(bg);
            bean.setEd(ed);
            bean.setContent(wp);
            bean.setSpan(span);
            bean.setTypeN(typeN);
            bean.setWb(wb);
            bean.setWe(we);
            bean.setLiveConvertId(this.liveConvertId);
            return bean;
        }

        /**
         * Same as copy(String) except that wp takes the second argument instead of "n"; the first
         * argument still becomes the content.
         */
        public ResultDtoListBean copy(String wp, String wpq) {
            ResultDtoListBean bean = new ResultDtoListBean();
            bean.setWp(wpq);
            bean.setBg(bg);
            bean.setEd(ed);
            bean.setContent(wp);
            bean.setCustomId(System.currentTimeMillis());
            bean.setSpan(span);
            bean.setTypeN(typeN);
            bean.setWb(wb);
            bean.setWe(we);
            bean.setId(this.id);
            bean.setLiveConvertId(this.liveConvertId);
            return bean;
        }

        public int getBg() {
            return bg;
        }

        public String getContent() {
            return content;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public long getCustomId() {
            return customId;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public int getEd() {
            return ed;
        }

        public int getId() {
            return id;
        }

        public int getLiveConvertId() {
            return liveConvertId;
        }

        public int getSpan() {
            return span;
        }

        public int getTypeN() {
            return typeN;
        }

        public int getWb() {
            return wb;
        }

        /**
         * Sum used as the second sort key in compareTo; e.g. bg 1000 and wb 250 give 1250.
         */
        public int getWb4Bg() {
            return wb + bg;
        }

        public int getWe() {
            return we;
        }

        /**
         * Same sum for we, e.g. bg 1000 and we 600 give 1600.
         */
        public int getWe4Bg() {
            return we + bg;
        }

        public String getWp() {
            return wp;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        /**
         * Returns this so calls can be chained, e.g. bean.setContent(text).setWp(value).
         */
        public ResultDtoListBean setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Clears content to the empty string and sets wp to "n" in one step, the same wp value
         * copy(String) assigns, and returns this.
         */
        public ResultDtoListBean setContentEmpty() {
            this.content = "";
            this.wp = "n";
            return this;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setCustomId(long customId) {
            this.customId = customId;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setEd(int ed) {
            this.ed = ed;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLiveConvertId(int liveConvertId) {
            this.liveConvertId = liveConvertId;
        }

        public void setSpan(int span) {
            this.span = span;
        }

        public void setTypeN(int typeN) {
            this.typeN = typeN;
        }

        public void setWb(int wb) {
            this.wb = wb;
        }

        public void setWe(int we) {
            this.we = we;
        }

        public ResultDtoListBean setWp(String wp) {
            this.wp = wp;
            return this;
        }

        /**
         * Sorts by span first, then by wb + bg, both ascending. For example, spans 2 and 1 put the
         * span-1 entry first, and with equal spans an entry whose wb + bg is 900 comes before one
         * at 1250. Returns 0 only when both keys match, whatever the content.
         */
        @Override
        public int compareTo(ResultDtoListBean resultDtoListBean) {
            return getSpan() != resultDtoListBean.getSpan()
                    ? getSpan() - resultDtoListBean.getSpan()
                    : getWb4Bg() - resultDtoListBean.getWb4Bg();
        }
    }
}
