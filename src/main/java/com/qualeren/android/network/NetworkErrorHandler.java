/*
 * Turns a request failure into one message string for display.
 */
package com.qualeren.android.network;

import android.text.TextUtils;

import com.qualeren.android.network.error.MOANetworkException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class NetworkErrorHandler {

    public static String handler(Throwable err, String host, String defaultMessage) {
        // For MOANetworkException the caller's defaultMessage wins when it is non-empty; otherwise
        // the exception's own message is returned.
        if (err instanceof MOANetworkException) {
            if (TextUtils.isEmpty(defaultMessage)) {
                return err.getMessage();
            } else {
                return defaultMessage;
            }
        }
        // Other errors become the host, a category chosen by type, a newline, a dash and the
        // exception message; ConnectException is tested before SocketException because it is a
        // subclass, e.g. host h with "refused" gives "h:[ 未找到服务器: ConnectException\n-refused".
        String msg = host;
        if (err instanceof SocketTimeoutException) {//超时
            msg += ":[ 网络连接超时";
        } else if (err instanceof ConnectException) {//请求的地址不存在
            msg += ":[ 未找到服务器: ConnectException";
        } else if (err instanceof SocketException) {
            msg += ":[ 与服务器断开连接";
        } else {
            msg += ":[ 未知错误";
        }
        String o = msg + "\n-" + err.getMessage();
        return o;
    }
}
