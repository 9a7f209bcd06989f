/*
 * A Paho action listener that, when a connect succeeds, marks the MqttConnection CONNECTED,
 * subscribes to the configured topic and logs a success result from the shared bundle. On any
 * failure it logs a failure result and, while the RetryBean allows it, schedules a reconnect on
 * the Handler. It passes itself as that reconnect's listener, so the retry's outcome comes back
 * here. Only the CONNECT type has success behaviour.
 */
package com.cmic.promopush.mqtt;

import android.content.Context;
import android.os.Handler;

import com.cmic.promopush.LogBundleHelper;
import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.promopush.bean.RetryBean;
import com.cmic.tyrz_android_common.constant.ResultCode;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogSender;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class ActionListener implements IMqttActionListener {

    private final String TAG = "ActionListener";

    private final Context context;
    private final MqttConnection connection;
    private final PushConfigBean config;
    private final Handler handler;
    private final RetryBean retryPolicy;
    private final ActionType actionType;
    private final ConcurrentBundle bundle;


    public enum ActionType {
        CONNECT,
        DISCONNECT,
        SUBSCRIBE,
        PUBLISH
    }

    public ActionListener(Context context, Handler handler, ActionType actionType, MqttConnection connection, PushConfigBean config,ConcurrentBundle bundle) {
        this.context = context;
        this.actionType = actionType;
        this.connection = connection;
        this.config = config;
        // The reconnect interval is multiplied by 1000 because getDuration is used as the
        // postDelayed delay in milliseconds. A value of 5 gives 5000 ms. The policy is built once
        // per listener, and every retry reuses this listener, so all retries draw on the same
        // count.
        this.retryPolicy = new RetryBean(config.getAutoReconnectTimes(), config.getAutoReconnectInterval() * 1000);
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        switch (actionType) {
            case CONNECT:
                RzLogUtils.d(TAG, "CONNECT action success");
                subscribeTopic();
                // Success is logged once the subscribe request has been issued, before its outcome
                // is known.
                LogBundleHelper.setResultCode(bundle, ResultCode.Success);
                RzLogSender.sendLog(context, LogBundleHelper.getAppId(bundle),bundle);
                break;
            default:

                break;

        }
    }


    /**
     * Marks the connection CONNECTED before subscribing and even when config is null, so the state
     * does not depend on the subscription succeeding.
     */
    public void subscribeTopic() {
        // 更新连接状态
        connection.setState(MqttConnection.ConnectionState.CONNECTED);
        try {
            if(config != null) {
                // The inner listener only logs. A failed subscribe neither changes the connection
                // state nor schedules a retry.
                connection.getClient().subscribe(config.getTopic(), config.getQos(), null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        RzLogUtils.d(TAG,"subscribe success");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        RzLogUtils.d(TAG,"subscribe fail"+exception.getMessage());
                    }
                });
            }
        } catch (MqttException e) {
            String errMsg = "Failed to Auto-Subscribe: " + e.getMessage();
        }
    }


    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        RzLogUtils.d(TAG,"onFailure"+exception.getMessage());
        // 按重试策略延时重连
        if (retryPolicy.useOne()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reuses the same options and this listener, so the next success or
                        // failure follows the paths above again.
                        connection.getClient().connect(connection.getConnectOptions(), context, ActionListener.this);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }, retryPolicy.getDuration());
        }

        // Runs on every failure, including ones that scheduled a retry, so one connect sequence
        // can log several failures.
        LogBundleHelper.setResultCode(bundle, ResultCode.FAIL_ALL);
        RzLogSender.sendLog(context, LogBundleHelper.getAppId(bundle),bundle);
    }
}
