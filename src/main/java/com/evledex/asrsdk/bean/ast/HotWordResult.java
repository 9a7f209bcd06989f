/*
 * Server result holding one hot-word string.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 热词，逗号分隔
 */
public class HotWordResult {
    private String words;

    public String getWords() {
        return words;
    }
}
