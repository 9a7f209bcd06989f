/*
 * Callback that receives each MQTT message with its topic and may throw any exception.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface MessageListener {
    void messageArrived(String topic, MqttMessage message) throws Exception;
}
