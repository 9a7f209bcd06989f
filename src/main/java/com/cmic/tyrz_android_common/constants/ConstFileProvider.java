/*
 * String result codes; PromoContentManager.loadContents sends Success when every content loaded
 * and Success_Part otherwise.
 */
package com.cmic.tyrz_android_common.constants;

public class ConstFileProvider {
    public static final String Success = "103000";
    /** Some of the contents could not be loaded. */
    public static final String Success_Part = "103001";
    public static final String ExceptionUnknown = "102222";
    public static final String ExceptionParseData = "102224";
}
