/*
 * Holds a piece of text and the index where it starts; copy returns a new instance with both
 * fields and shares the same String.
 */
package com.evledex.asrsdk.bean;

/**
 * @类说明：人员实体
 */
public class PersonNameEntity {
    private String content;
    private int startIndex;
    public PersonNameEntity copy() {
        PersonNameEntity result = new PersonNameEntity();
        result.setStartIndex(startIndex);
        result.setContent(content);
        return result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

}
