/*
 * The client-wide Paho callback. It forwards each arrived message's payload text to
 * PromoPush.onPushMessageArrive and re-subscribes after automatic reconnects. The first
 * subscription happens in ActionListener after the initial connect; this class only covers later
 * reconnects. Delivery and connection-lost notifications are ignored.
 */
package com.cmic.promopush.mqtt;

import com.cmic.promopush.PromoPush;
import com.cmic.promopush.bean.PushConfigBean;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class CallbackHandler implements MqttCallbackExtended {


    private static final String TAG;
    private final MqttConnection connection;
    private final PushConfigBean config;

    private final PromoPush promoPush;

    static {
        TAG = "com.cmic.promopush.a.b";
    }

    public CallbackHandler(PromoPush promoPush, MqttConnection connection, PushConfigBean config) {
        this.connection = connection;
        this.config = config;
        this.promoPush = promoPush;

    }

    @Override
    public void connectComplete(boolean reconnect, String serverUri) {
        // A clean session drops the subscription on the server, so re-subscribing is needed only
        // when reconnect and isCleanSession are both true. For example, reconnect=true with
        // cleanSession=false does nothing here. The non-short-circuit & evaluates isCleanSession
        // even when reconnect is false.
        if (reconnect & config.isCleanSession()) {
            try {
                connection.getClient().subscribe(config.getTopic(), config.getQos(), null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        RzLogUtils.d(TAG, "reconnect subscribe success");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        RzLogUtils.d(TAG, "reconnect subscribe failed" + exception.getMessage());
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Paho's MqttMessage.toString returns the payload decoded as a string, so only the body
        // reaches PromoPush, not QoS or retained flags.
        promoPush.onPushMessageArrive(topic,message.toString());
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /**
     * No recovery runs here; reconnecting relies on the automatic reconnect enabled in
     * MqttConnection.create.
     */
    @Override
    public void connectionLost(Throwable cause) {
    }
}
