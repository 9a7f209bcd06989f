/*
 * Immutable request body pairing an imported audio's app file id and record id with its edited
 * result list and the user id. It has no getters and only carries these values.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 更新导入音频的转写内容
 */
public class UpdateAudioVoiceRequest {
    private final String appFileID;
    private final String id;
    private final List<ResultVoice.ResultDtoListBean> resultDtoList;
    private final String userId;

    public UpdateAudioVoiceRequest(String appFileID, String id, List<ResultVoice.ResultDtoListBean> resultDtoList, String userId) {
        this.appFileID = appFileID;
        this.id = id;
        this.resultDtoList = resultDtoList;
        this.userId = userId;
    }
}
