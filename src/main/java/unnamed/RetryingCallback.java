/*
 * Drives an MQTT connect attempt across a client's server list and protocol versions, completing
 * the caller's token only once the connect succeeds or every option is used up. connect opens the
 * persistence store, clears it for a clean session, picks version 4 when the options leave it at
 * the default 0, and starts the connect with this object as the internal token's callback.
 * onFailure either advances to the next version or server and calls connect again, or gives up;
 * onSuccess completes the token and notifies the action listener and the optional
 * ExtendedConnectionCallback. The options object is changed while retrying and reset to 0 at the
 * end when it began at 0.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public class RetryingCallback implements IMqttActionListener {
    public MqttClientPersistence cache;
    public IMqttActionListener callback;
    public MqttAsyncClient client;
    public ClientComms connectionChain;
    /**
     * Protocol version from the options at construction; 0 means the default, which enables
     * falling back from version 4 to 3 on each server.
     */
    public int initialQos;
    public ExtendedConnectionCallback listener;
    public MqttConnectOptions options;
    public boolean reconnect;
    public MqttTokenWrapper token;
    public Object userContext;

    public RetryingCallback(MqttAsyncClient mqttAsyncClient, MqttClientPersistence persistence, ClientComms connectionChain, MqttConnectOptions mqttConnectOptions, MqttTokenWrapper token, Object userContext, IMqttActionListener mqttActionListener, boolean reconnect) {
        this.cache = persistence;
        this.client = mqttAsyncClient;
        this.connectionChain = connectionChain;
        this.options = mqttConnectOptions;
        this.token = token;
        this.userContext = userContext;
        this.callback = mqttActionListener;
        this.initialQos = mqttConnectOptions.getMqttVersion();
        this.reconnect = reconnect;
    }

    public void connect() throws MqttPersistenceException {
        // A fresh internal token per attempt carries this object as callback and context, so each
        // attempt's result comes back here.
        MqttTokenWrapper mqttTokenWrapper = new MqttTokenWrapper(this.client.getClientId());
        mqttTokenWrapper.setActionCallback(this);
        mqttTokenWrapper.setUserContext(this);
        this.cache.open(this.client.getClientId(), this.client.getServerUri());
        if (this.options.isCleanSession()) {
            this.cache.clear();
        }
        if (this.options.getMqttVersion() == 0) {
            this.options.setMqttVersion(4);
        }
        try {
            this.connectionChain.connect(this.options, mqttTokenWrapper);
        } catch (MqttException e) {
            onFailure(mqttTokenWrapper, e);
        }
    }

    public void setListener(ExtendedConnectionCallback connectCallback) {
        this.listener = connectCallback;
    }

    @Override // unnamed.ActionListener
    public void onFailure(IMqttToken iMqttToken, Throwable exception) {
        int length = this.connectionChain.getNetworkModules().length;
        // Next server to try; once it reaches the number of network modules, no servers remain.
        int index = this.connectionChain.getNetworkModuleIndex() + 1;
        // Gives up only when every server was tried and no protocol-version fallback remains.
        if (index >= length && (this.initialQos != 0 || this.options.getMqttVersion() != 4)) {
            if (this.initialQos == 0) {
                // Restores the default version so the options look as the caller passed them.
                this.options.setMqttVersion(0);
            }
            MqttException mqttException = exception instanceof MqttException ? (MqttException) exception : new MqttException(exception);
            // Completes the caller's token with the failure, wakes anything waiting on it and
            // attaches the client before the listener runs.
            this.token.token.markComplete(null, mqttException);
            this.token.token.notifyComplete();
            this.token.token.setClient(this.client);
            IMqttActionListener actionListener = this.callback;
            if (actionListener != null) {
                this.token.setUserContext(this.userContext);
                actionListener.onFailure(this.token, exception);
            }
        } else {
            if (this.initialQos == 0) {
                // With the default version, each server is tried with 4 and then 3; e.g. with two
                // servers the order is s0 v4, s0 v3, s1 v4, s1 v3, then failure.
                if (this.options.getMqttVersion() == 4) {
                    this.options.setMqttVersion(3);
                } else {
                    this.options.setMqttVersion(4);
                    this.connectionChain.setNetworkModuleIndex(index);
                }
            } else {
                // With a fixed version, only the server changes between attempts.
                this.connectionChain.setNetworkModuleIndex(index);
            }
            try {
                connect();
            } catch (MqttPersistenceException e) {
                // A persistence failure counts as one more failed attempt, so it moves on through
                // the same fallback order.
                onFailure(iMqttToken, e);
            }
        }
    }

    @Override // unnamed.ActionListener
    public void onSuccess(IMqttToken mqttActionToken) {
        if (this.initialQos == 0) {
            // Resets the version to 0 before the token completes, so callers see the options as
            // given.
            this.options.setMqttVersion(0);
        }
        this.token.token.markComplete(mqttActionToken.getResponse(), null);
        this.token.token.notifyComplete();
        this.token.token.setClient(this.client);
        if (this.reconnect) {
            this.connectionChain.notifyReconnect();
        }
        IMqttActionListener actionListener = this.callback;
        if (actionListener != null) {
            this.token.setUserContext(this.userContext);
            actionListener.onSuccess(this.token);
        }
        ExtendedConnectionCallback connectCallback = this.listener;
        if (connectCallback != null) {
            // Reports the URI of the server that actually accepted the connection, read from the
            // current network module index.
            connectCallback.connectComplete(this.reconnect, this.connectionChain.getNetworkModules()[this.connectionChain.getNetworkModuleIndex()].getUri());
        }
    }
}
