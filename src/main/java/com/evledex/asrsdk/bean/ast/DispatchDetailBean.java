/*
 * Server reply splitting a dispatch's tasks into editable and non-editable lists; either may be
 * null.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 分派详情：可编辑与不可编辑的任务
 */
public class DispatchDetailBean {
    private List<DispatchTaskBean> edit;
    private List<DispatchTaskBean> notEdit;

    public List<DispatchTaskBean> getEdit() {
        return edit;
    }

    public List<DispatchTaskBean> getNotEdit() {
        return notEdit;
    }
}
