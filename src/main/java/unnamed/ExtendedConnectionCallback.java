/*
 * Paho MQTT callback that is also told when a connection completes, whether it was a reconnect,
 * and the server URI.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.MqttCallback;

public interface ExtendedConnectionCallback extends MqttCallback {
    void connectComplete(boolean reconnect, String serverUri);
}
