/*
 * Stand-in for the VPN SDK (com.garsadex.sdk, not served by any registry): the result that the SDK
 * hands to its listener.
 */
package com.garsadex.sdk.base;

public class SFBaseMessage {
    public int mErrCode;
    public String mErrStr;
    public String mLog;

    public SFBaseMessage(int errorCode, String errorMsg, String log) {
        mErrCode = errorCode;
        mErrStr = errorMsg;
        mLog = log;
    }
}
