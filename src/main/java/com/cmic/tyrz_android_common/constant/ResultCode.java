/*
 * String result codes; Success has the same value as ConstFileProvider.Success.
 */
package com.cmic.tyrz_android_common.constant;

public class ResultCode {
    public static final String Success = "103000";
    public static final String FAIL_ALL = "102101";
}
