/*
 * Immutable holder for the connection settings, filled through the constructor and read through
 * getters. Nothing is checked or converted, so each value comes back exactly as passed.
 */
package com.cmic.promopush.bean;

/**
 * The MQTT connection settings from the push server's getConnInfo answer.
 */
public class PushConfigBean {
    private final String host;
    private final int port;
    /**
     * The MQTT client identifier, by which the server tells sessions apart.
     */
    private final String clientId;
    private final String username;
    private final String topic;
    private final int keepAlive;
    private final int qos;
    private final boolean cleanSession;
    private final int autoReconnectTimes;
    private final int autoReconnectInterval;

    /**
     * Values are stored as given: a null host or a negative port is not rejected here.
     */
    public PushConfigBean(String host, int port, String clientId, String username, String topic, int keepAlive,
                          int qos, boolean cleanSession, int autoReconnectTimes, int autoReconnectInterval) {
        this.host = host;
        this.port = port;
        this.clientId = clientId;
        this.username = username;
        this.topic = topic;
        this.keepAlive = keepAlive;
        this.qos = qos;
        this.cleanSession = cleanSession;
        this.autoReconnectTimes = autoReconnectTimes;
        this.autoReconnectInterval = autoReconnectInterval;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getTopic() {
        return topic;
    }

    /** Seconds. */
    public int getKeepAlive() {
        return keepAlive;
    }

    /**
     * MQTT defines QoS levels 0, 1 and 2; any int is accepted here.
     */
    public int getQos() {
        return qos;
    }

    /**
     * In MQTT, a clean session discards the client's earlier subscriptions and queued messages
     * when it connects.
     */
    public boolean isCleanSession() {
        return cleanSession;
    }

    public int getAutoReconnectTimes() {
        return autoReconnectTimes;
    }

    /** Seconds. */
    public int getAutoReconnectInterval() {
        return autoReconnectInterval;
    }
}
