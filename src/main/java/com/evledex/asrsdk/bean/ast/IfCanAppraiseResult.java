package com.evledex.asrsdk.bean.ast;

/**
 * 是否弹出评价：1 弹出
 */
public class IfCanAppraiseResult {
    private int isPopup;

    /**
     * Returns the int, not a boolean; compare it with 1.
     */
    public int isPopup() {
        return isPopup;
    }
}
