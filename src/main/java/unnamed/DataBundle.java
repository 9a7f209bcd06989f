/*
 * Pairs an MQTT wire message with an MqttTokenWrapper; both fields stay null until assigned.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

public class DataBundle {
    public MqttWireMessage getPrimary() {
        return primary;
    }

    public MqttTokenWrapper getSecondary() {
        return secondary;
    }

    public MqttWireMessage primary;

    public MqttTokenWrapper secondary;
}
