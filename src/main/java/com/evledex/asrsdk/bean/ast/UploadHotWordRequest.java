/*
 * Wraps the word list to upload; the list passed in is stored, not copied.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 上传热词
 */
public class UploadHotWordRequest {
    private final List<String> words;

    public UploadHotWordRequest(List<String> words) {
        this.words = words;
    }
}
