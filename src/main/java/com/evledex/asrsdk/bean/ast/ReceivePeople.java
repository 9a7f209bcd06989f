/*
 * Immutable record of one person a dispatch goes to: staff code, name, department, done time and
 * assigned paragraphs. Only the paragraph list has a getter, and it returns the list passed in,
 * not a copy.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 分派接收人
 */
public class ReceivePeople {
    private final String staffCode;
    private final String username;
    private final String deptName;
    private final String doneTime;
    private final List<ParagraphBean> paragraph;

    public ReceivePeople(String staffCode, String username, String deptName, String doneTime, List<ParagraphBean> paragraph) {
        this.staffCode = staffCode;
        this.username = username;
        this.deptName = deptName;
        this.doneTime = doneTime;
        this.paragraph = paragraph;
    }

    public List<ParagraphBean> getParagraph() {
        return paragraph;
    }
}
