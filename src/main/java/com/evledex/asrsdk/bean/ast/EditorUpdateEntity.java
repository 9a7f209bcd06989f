/*
 * Immutable body item: one paragraph's edited words and the id identifying it; no getters.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 编辑后的一个段落，以首词 id 标识
 */
public class EditorUpdateEntity {
    private final List<ResultVoice.ResultDtoListBean> resultDtoList;
    private final String id;

    public EditorUpdateEntity(List<ResultVoice.ResultDtoListBean> resultDtoList, String id) {
        this.resultDtoList = resultDtoList;
        this.id = id;
    }
}
