/*
 * Immutable pair of recognized content of any type and the recording length, with no getters.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 录音缓存：已识别内容和录音长度，以 JSON 存入偏好设置
 */
public class AstRecordCache {
    private final Object content;
    private final long length;

    public AstRecordCache(Object content, long length) {
        this.content = content;
        this.length = length;
    }
}
