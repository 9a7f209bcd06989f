/*
 * Language codes for Hong Kong traditional Chinese and simplified Chinese, shared as string
 * constants.
 */
package com.qualeren.android.common.constant;

public class ConstantLanguages {

    /**
     * 繁体语言代码
     */
    public static final String TRADITIONAL_CHINESE_HK = "zh-HK";

    /**
     * 简体语言代码
     */
    public static final String SIMPLIFIED_CHINESE = "zh";
}
