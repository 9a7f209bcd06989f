/*
 * Wraps a Paho MqttAsyncClient so the results of connect and subscribe run on one Android Handler.
 * onHandler wraps each listener, and the wrapper posts its success and failure calls to the
 * handler instead of running them on Paho's threads. setCallback and disconnect go straight to the
 * client. The client is created once, in the constructor, and kept for the object's life.
 */
package com.cmic.rzsdk.push_sdk;

import android.content.Context;
import android.os.Handler;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * The push channel's MQTT client (Eclipse Paho), with its message store in the app's private
 * "mqtt" directory. Results of connect and subscribe reach their listeners on the handler's thread.
 */
public class PushClient {
    private final Handler handler;
    private final MqttAsyncClient client;

    public PushClient(Context context, Handler handler, String serverUri, String clientId) {
        this.handler = handler;
        try {
            client = new MqttAsyncClient(serverUri, clientId,
                    new MqttDefaultFilePersistence(context.getDir("mqtt", Context.MODE_PRIVATE).getPath()));
        } catch (MqttException e) {
            // A bad URI or client id surfaces as an unchecked IllegalArgumentException whose
            // message is the URI, so the constructor declares no MqttException.
            throw new IllegalArgumentException(serverUri, e);
        }
    }

    public void setCallback(MqttCallback callback) {
        // Not wrapped, so this callback's calls are not posted to the handler.
        client.setCallback(callback);
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) throws MqttException {
        // An immediate rejection throws here on the caller's thread; a later result arrives
        // through the listener on the handler.
        return client.connect(options, userContext, onHandler(listener));
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener listener) throws MqttException {
        return client.subscribe(topic, qos, userContext, onHandler(listener));
    }

    public IMqttToken disconnect() throws MqttException {
        return client.disconnect();
    }

    private IMqttActionListener onHandler(final IMqttActionListener listener) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken asyncActionToken) {
                // If the handler's looper has quit, post returns false and the listener is never
                // called.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(asyncActionToken);
                    }
                });
            }

            @Override
            public void onFailure(final IMqttToken asyncActionToken, final Throwable exception) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(asyncActionToken, exception);
                    }
                });
            }
        };
    }
}
