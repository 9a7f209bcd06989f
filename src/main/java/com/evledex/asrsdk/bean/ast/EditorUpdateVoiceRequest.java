/*
 * Immutable body for submitting edits to one record. It holds the file id, the record id, the
 * edited paragraphs and the editing user.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 提交段落编辑
 */
public class EditorUpdateVoiceRequest {
    private final String appFileID;
    private final String id;
    private final List<EditorUpdateEntity> list;
    private final String userId;

    public EditorUpdateVoiceRequest(String appFileID, String id, List<EditorUpdateEntity> list, String userId) {
        this.appFileID = appFileID;
        this.id = id;
        this.list = list;
        this.userId = userId;
    }
}
