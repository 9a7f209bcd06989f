/*
 * Callback for a view that refreshes its cut notice from a list of SingleBean items.
 */
package com.qualeren.android.common.base;

import com.qualeren.android.model.bean.SingleBean;

import java.util.List;

public interface IShowCutDialog {
    void updateCutNotice(List<SingleBean> cuts);
}
