/*
 * Immutable pair of an imported audio's id and its new name, with no getters.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 重命名导入音频
 */
public class UpdateImportVoiceName {
    private final String id;
    private final String voiceName;

    public UpdateImportVoiceName(String id, String voiceName) {
        this.id = id;
        this.voiceName = voiceName;
    }
}
