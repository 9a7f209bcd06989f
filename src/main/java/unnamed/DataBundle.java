package unnamed;

public class DataBundle {
    public ControlPacket getPrimary() {
        return primary;
    }

    public MqttTokenWrapper getSecondary() {
        return secondary;
    }

    /**
     * Public and also exposed through getters. Null until assigned.
     */
    public ControlPacket primary;

    public MqttTokenWrapper secondary;
}
