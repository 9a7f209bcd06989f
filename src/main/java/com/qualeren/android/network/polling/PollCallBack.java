/*
 * Callback pair for polling outcomes, receiving a result or error string.
 */
package com.qualeren.android.network.polling;

public interface PollCallBack{
    void onSuccess(String result);
    void onFail(String error);
}
