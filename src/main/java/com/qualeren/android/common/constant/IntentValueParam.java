/*
 * Intent extra keys shared between screens for the privacy flag, scan results and a failed request
 * URL; the sender and the receiver must use the same constant.
 */
package com.qualeren.android.common.constant;

public class IntentValueParam {
    public static final String INTENT_IS_SHOW_PRICACY = "is_show_privecy";
    public static final String SCAN_REQUEST_STATUS = "scan_request_status";
    public static final String SCAN_FAIL_CODE = "scan_fail_code";
    public static final String SCAN_UUID = "scan_uuid";
    public static final String REQUEST_FAILED_URL = "request_failed_url";
}
