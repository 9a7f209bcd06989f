/*
 * Holds one MQTT client together with its connect options and a recorded connection state. create
 * is the only way to build one, and it derives everything from a PushConfigBean. ActionListener
 * uses getClient and getConnectOptions to reconnect and setState to mark CONNECTED.
 * CallbackHandler uses getClient to re-subscribe.
 */
package com.cmic.promopush.mqtt;

import android.content.Context;
import android.os.Handler;

import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.rzsdk.push_sdk.PushClient;
import com.cmic.tyrz_android_common.utils.MD5Util;
import com.cmic.tyrz_android_common.utils.SignUtil;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MqttConnection {

    private static String TAG = "com.cmic.promopush.a.c";

    /**
     * Starts as NONE and changes only through setState.
     */
    private ConnectionState state;
    private final String clientId;
    private final String domain;
    private final int port;

    private final Context context;
    private final PushClient client;
    private final MqttConnectOptions connectOptions;

    private MqttConnection(String clientId, String domain, int port, Context context, PushClient client, MqttConnectOptions connectOptions) {
        this.state = ConnectionState.NONE;
        this.clientId = clientId;
        this.domain = domain;
        this.port = port;
        this.context = context;

        this.client = client;
        this.connectOptions = connectOptions;
    }

    public boolean isOtherClient(String clientId) {
        // A null argument counts as another client, because equals(null) is false.
        return !this.clientId.equals(clientId);
    }

    public MqttConnectOptions getConnectOptions() {
        return connectOptions;
    }

    public PushClient getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Set the connection state.
     */
    public void setState(ConnectionState state) {
        this.state = state;
    }

    public static MqttConnection create(Context context, Handler handler, PushConfigBean config) {
        String serverUri = "tcp://" + config.getHost() + ":" + config.getPort();

        PushClient client = new PushClient(context, handler, serverUri, config.getClientId());

        MqttConnectOptions connectOptions = new MqttConnectOptions();
        connectOptions.setCleanSession(config.isCleanSession());
        // Automatic reconnect is what makes Paho call CallbackHandler.connectComplete with
        // reconnect set to true.
        connectOptions.setAutomaticReconnect(true);
        connectOptions.setKeepAliveInterval(config.getKeepAlive());
        connectOptions.setUserName(config.getUsername());
        // The password is "android." followed by a 32-character MD5 of what SignUtil.getSign
        // returns for this package. It therefore changes if that signature value changes,
        // independent of any setting in config.
        connectOptions.setPassword(("android." + MD5Util.getMD5Str32(SignUtil.getSign(context,context.getPackageName()))).toCharArray());


        return new MqttConnection(config.getClientId(), config.getHost(), config.getPort(), context, client, connectOptions);
    }


    /**
     * The Connection state enum.
     */
    public enum ConnectionState {
        /**
         * 连接中
         */
        CONNECTING,
        /**
         * 已连接
         */
        CONNECTED,
        /**
         * 断开中
         */
        DISCONNECTING,
        /**
         * 已断开
         */
        DISCONNECTED,
        /**
         * 连接出错
         */
        ERROR,
        /**
         * 尚未连接
         */
        NONE
    }
}
