/*
 * Holds what one member receives when a record is split for dispatch. Name, word count and
 * sections are fixed at construction; department, ids, an index range and a showSections flag are
 * set afterwards. getTimes derives the displayed duration from the sections.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

import unnamed.AppUtils;

/**
 * 分派时一名成员分到的段落
 */
public class SplitSectionBean {
    private final String username;
    private String wordCount;
    private final List<SectionBean> sectionList;
    private String deptName;
    private String smapUid;
    private String staffCode;
    private int startIndex;
    private int stopIndex;
    private boolean showSections;

    public SplitSectionBean(String username, String wordCount, List<SectionBean> sectionList) {
        this.username = username;
        this.wordCount = wordCount;
        // The list passed in is stored as is, so later changes to it also change what getTimes
        // returns.
        this.sectionList = sectionList;
    }

    public String getUsername() {
        return username;
    }

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    public List<SectionBean> getSectionList() {
        return sectionList;
    }

    /**
     * 所分段落的总时长
     */
    public String getTimes() {
        // Sums each section's stop minus start play position. For example, sections 0–3000 and
        // 5000–8000 give 6000, which AppUtils.formatDuration turns into text. An empty list gives
        // 0.
        int duration = 0;
        for (SectionBean section : sectionList) {
            duration += section.getSectionStopPlayPosition() - section.getSectionStartPlayPosition();
        }
        return "时长 " + AppUtils.formatDuration(duration);
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setSmapUid(String smapUid) {
        this.smapUid = smapUid;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setStopIndex(int stopIndex) {
        this.stopIndex = stopIndex;
    }

    public boolean isShowSections() {
        return showSections;
    }

    public void setShowSections(boolean showSections) {
        this.showSections = showSections;
    }
}
