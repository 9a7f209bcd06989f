/*
 * Holds one section as a ListItem of item type 1. It carries the section's text and filtered text,
 * word lists, play-time and index caches in sorted concurrent maps, person-name lists, and the
 * play positions where the section starts and stops. These are all passed in and kept by
 * reference, so the caller and this bean share them. Around them sit mutable fields for read,
 * reject, edit, status and keyword state, plus a key-position list built lazily on first access.
 * The constructor checks every reference argument for null and sets defaults; only some setters
 * repeat that check.
 */
package com.evledex.asrsdk.bean.ast;

import com.evledex.asrsdk.bean.PersonNameEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Lazy;
import unnamed.ListItem;

public final class SectionBean implements ListItem {
    /**
     * The four caches are sorted concurrent maps kept by reference from the constructor. Entries
     * the caller adds later, or that code adds through the getters, are shared with the caller.
     */
    private final ConcurrentSkipListMap<Long, String> playTimeCaches;
    private final ConcurrentSkipListMap<Long, String> playTimeFilterCaches;
    private final ConcurrentSkipListMap<Integer, Integer> indexCaches;
    private final ConcurrentSkipListMap<Integer, Integer> filterIndexCaches;
    /**
     * Final references only; the lists stay mutable through their getters and are the same objects
     * the constructor received.
     */
    private final List<ResultVoice.ResultDtoListBean> wordList;
    private final List<ResultVoice.ResultDtoListBean> originWordList;
    /**
     * No setter exists for either position, so both stay as passed to the constructor.
     */
    private final int sectionStartPlayPosition;
    private final int sectionStopPlayPosition;
    private final List<PersonNameEntity> filterPersonNameList;
    private final List<PersonNameEntity> personNameList;
    private final List<ResultVoice.ResultDtoListBean> sectionFilterWords;
    /**
     * Unlike the constructor-checked fields, commitTime, editUsername, keyword and staffCode
     * accept null through their setters.
     */
    private String commitTime;
    private String editUsername;
    private boolean flag;
    /**
     * Starts at -1 from the constructor until setIndex changes it.
     */
    private int index;
    private boolean isNormal;
    private boolean isShowEdit;
    /**
     * Boxed Integers that start at 0, but setRead and setReject accept null, so callers unboxing
     * isRead() or isReject() must allow for it.
     */
    private Integer isRead;
    private Integer isReject;
    private String keyword;
    private ResultVoice.ResultDtoListBean leftWordBean;
    /**
     * Kotlin Lazy behind getKeyPositions: the list is made empty on first access and the same
     * instance is returned on every later call.
     */
    private final Lazy keyPositions$delegate;
    private int rejectNum;
    private ResultVoice.ResultDtoListBean rightWordBean;
    private String sectionContent;
    private String sectionFilterContent;
    private String staffCode;
    private String startTime;
    private int status;

    /**
     * Each reference argument goes through Kotlin's null check and throws if null; the two int
     * play positions are stored without any range check.
     */
    public SectionBean(String sectionContent, String startTime,
                       List<ResultVoice.ResultDtoListBean> wordList,
                       ConcurrentSkipListMap<Long, String> playTimeCaches,
                       ConcurrentSkipListMap<Long, String> playTimeFilterCaches,
                       ConcurrentSkipListMap<Integer, Integer> indexCaches,
                       ConcurrentSkipListMap<Integer, Integer> filterIndexCaches,
                       String sectionFilterContent, List<ResultVoice.ResultDtoListBean> sectionFilterWords,
                       ResultVoice.ResultDtoListBean leftWordBean, ResultVoice.ResultDtoListBean rightWordBean,
                       List<ResultVoice.ResultDtoListBean> originWordList, int sectionStartPlayPosition,
                       int sectionStopPlayPosition, List<PersonNameEntity> filterPersonNameList,
                       List<PersonNameEntity> personNameList) {
        Intrinsics.checkNotNullParameter(sectionContent, "sectionContent");
        Intrinsics.checkNotNullParameter(startTime, "startTime");
        Intrinsics.checkNotNullParameter(wordList, "wordList");
        Intrinsics.checkNotNullParameter(playTimeCaches, "playTimeCaches");
        Intrinsics.checkNotNullParameter(playTimeFilterCaches, "playTimeFilterCaches");
        Intrinsics.checkNotNullParameter(indexCaches, "indexCaches");
        Intrinsics.checkNotNullParameter(filterIndexCaches, "filterIndexCaches");
        Intrinsics.checkNotNullParameter(sectionFilterContent, "sectionFilterContent");
        Intrinsics.checkNotNullParameter(sectionFilterWords, "sectionFilterWords");
        Intrinsics.checkNotNullParameter(leftWordBean, "leftWordBean");
        Intrinsics.checkNotNullParameter(rightWordBean, "rightWordBean");
        Intrinsics.checkNotNullParameter(originWordList, "originWordList");
        Intrinsics.checkNotNullParameter(filterPersonNameList, "filterPersonNameList");
        Intrinsics.checkNotNullParameter(personNameList, "personNameList");

        // Defaults are set before the arguments are stored: key positions deferred, edit shown,
        // read and reject 0, staff code empty.
        this.keyPositions$delegate = LazyKt.lazy(() -> new ArrayList<>());
        this.isShowEdit = true;
        // Chained assignment gives both fields the same boxed 0.
        this.isReject = this.isRead = 0;
        this.staffCode = "";
        this.sectionContent = sectionContent;
        this.startTime = startTime;
        this.wordList = wordList;
        this.playTimeCaches = playTimeCaches;
        this.playTimeFilterCaches = playTimeFilterCaches;
        this.indexCaches = indexCaches;
        this.filterIndexCaches = filterIndexCaches;
        this.sectionFilterContent = sectionFilterContent;
        this.sectionFilterWords = sectionFilterWords;
        this.leftWordBean = leftWordBean;
        this.rightWordBean = rightWordBean;
        this.originWordList = originWordList;
        this.sectionStartPlayPosition = sectionStartPlayPosition;
        this.sectionStopPlayPosition = sectionStopPlayPosition;
        this.filterPersonNameList = filterPersonNameList;
        this.personNameList = personNameList;
        // Set last, so index always starts at -1 whatever the arguments; only setIndex changes it.
        this.index = -1;
    }

    public final String getCommitTime() {
        return this.commitTime;
    }

    public final void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public final String getEditUsername() {
        return this.editUsername;
    }

    public final void setEditUsername(String editUsername) {
        this.editUsername = editUsername;
    }

    public final ConcurrentSkipListMap<Integer, Integer> getFilterIndexCaches() {
        return this.filterIndexCaches;
    }

    public final List<PersonNameEntity> getFilterPersonNameList() {
        return this.filterPersonNameList;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final ConcurrentSkipListMap<Integer, Integer> getIndexCaches() {
        return this.indexCaches;
    }

    /**
     * Constant for every instance, so a ListItem consumer sees all sections as type 1.
     */
    @Override
    public final int getItemType() {
        return 1;
    }

    /**
     * The raw cast turns the Lazy value back into a typed list; since the delegate caches it,
     * additions through the returned list persist in this bean.
     */
    public final List<Integer> getKeyPositions() {
        return (List) this.keyPositions$delegate.getValue();
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final ResultVoice.ResultDtoListBean getLeftWordBean() {
        return this.leftWordBean;
    }

    /**
     * Rejects null with the Kotlin check, as do the setters for rightWordBean, sectionContent,
     * sectionFilterContent and startTime; the other setters take null.
     */
    public final void setLeftWordBean(ResultVoice.ResultDtoListBean resultDtoListBean) {
        Intrinsics.checkNotNullParameter(resultDtoListBean, "<set-?>");
        this.leftWordBean = resultDtoListBean;
    }

    public final List<ResultVoice.ResultDtoListBean> getOriginWordList() {
        return this.originWordList;
    }

    public final List<PersonNameEntity> getPersonNameList() {
        return this.personNameList;
    }

    public final ConcurrentSkipListMap<Long, String> getPlayTimeCaches() {
        return this.playTimeCaches;
    }

    public final ConcurrentSkipListMap<Long, String> getPlayTimeFilterCaches() {
        return this.playTimeFilterCaches;
    }

    /**
     * Starts at 0, since the constructor never sets it.
     */
    public final int getRejectNum() {
        return this.rejectNum;
    }

    public final void setRejectNum(int rejectNum) {
        this.rejectNum = rejectNum;
    }

    public final ResultVoice.ResultDtoListBean getRightWordBean() {
        return this.rightWordBean;
    }

    public final void setRightWordBean(ResultVoice.ResultDtoListBean resultDtoListBean) {
        Intrinsics.checkNotNullParameter(resultDtoListBean, "<set-?>");
        this.rightWordBean = resultDtoListBean;
    }

    public final String getSectionContent() {
        return this.sectionContent;
    }

    public final void setSectionContent(String sectionContent) {
        Intrinsics.checkNotNullParameter(sectionContent, "<set-?>");
        this.sectionContent = sectionContent;
    }

    public final String getSectionFilterContent() {
        return this.sectionFilterContent;
    }

    public final void setSectionFilterContent(String sectionFilterContent) {
        Intrinsics.checkNotNullParameter(sectionFilterContent, "<set-?>");
        this.sectionFilterContent = sectionFilterContent;
    }

    public final List<ResultVoice.ResultDtoListBean> getSectionFilterWords() {
        return this.sectionFilterWords;
    }

    public final int getSectionStartPlayPosition() {
        return this.sectionStartPlayPosition;
    }

    public final int getSectionStopPlayPosition() {
        return this.sectionStopPlayPosition;
    }

    public final String getStaffCode() {
        return this.staffCode;
    }

    /**
     * No null check here, so the empty-string default can be replaced by null.
     */
    public final void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final List<ResultVoice.ResultDtoListBean> getWordList() {
        return this.wordList;
    }

    /**
     * Defaults to false, since the constructor never sets it.
     */
    public final boolean isNormal() {
        return this.isNormal;
    }

    public final void setNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }

    /**
     * Returns the boxed value as stored, which is null after setRead(null).
     */
    public final Integer isRead() {
        return this.isRead;
    }

    public final void setRead(Integer isRead) {
        this.isRead = isRead;
    }

    public final Integer isReject() {
        return this.isReject;
    }

    public final void setReject(Integer isReject) {
        this.isReject = isReject;
    }

    /**
     * True by default from the constructor.
     */
    public final boolean isShowEdit() {
        return this.isShowEdit;
    }

    public final void setShowEdit(boolean isShowEdit) {
        this.isShowEdit = isShowEdit;
    }
}
