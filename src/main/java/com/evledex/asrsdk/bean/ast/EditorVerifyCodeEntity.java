/*
 * Read-only server reply to a share request: link, code, validity and a frequency flag.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 协同编辑分享：链接和验证码
 */
public class EditorVerifyCodeEntity {
    private String url;
    private String verificationCode;
    /**
     * 有效时长（分钟）
     */
    private String validTime;
    /**
     * 分享过于频繁
     */
    private Boolean numFlag;

    public String getUrl() {
        return url;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getValidTime() {
        return validTime;
    }

    /**
     * May return null; unboxing it in a condition then throws NullPointerException.
     */
    public Boolean getNumFlag() {
        return numFlag;
    }
}
