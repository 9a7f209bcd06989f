/*
 * Implements the Paho IMqttToken interface by forwarding each call to an internal Token, with no
 * logic of its own. The logContext constructor creates that token. The no-argument constructor
 * leaves it null, so the field must be assigned before any method is called; otherwise each call
 * throws NullPointerException. Blocking waits, completion state, callbacks and the server response
 * all come straight from the wrapped token.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.internal.Token;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

public class MqttTokenWrapper implements IMqttToken {

    /**
     * Public so callers can assign or replace the wrapped token; each method reads it afresh on
     * every call.
     */
    public Token token = null;
    public MqttTokenWrapper() {
    }
    public MqttTokenWrapper(String logContext) {
        this.token = new Token(logContext);
    }

    public MqttException getException(){
        return token.getException();
    }

    public boolean isComplete() {
        return token.isComplete();
    }

    public void setActionCallback(IMqttActionListener actionCallback) {
        token.setActionCallback(actionCallback);
    }

    public void setUserContext(Object userContext) {
        token.setUserContext(userContext);
    }

    @Override
    public Object getUserContext() {
        return token.getUserContext();
    }

    @Override
    public String[] getTopics() {
        return token.getTopics();
    }

    @Override
    public void waitForCompletion() throws MqttException {
        token.waitForCompletion();
    }

    @Override
    public void waitForCompletion(long timeout) throws MqttException {
        token.waitForCompletion(timeout);
    }

    @Override
    public IMqttActionListener getActionCallback() {
        return token.getActionCallback();
    }

    @Override
    public IMqttAsyncClient getClient() {
        return token.getClient();
    }

    @Override
    public int[] getGrantedQos() {
        return token.getGrantedQos();
    }

    /**
     * Paho's Token spells this getMessageID, while the interface method is getMessageId.
     */
    @Override
    public int getMessageId()  {
        return token.getMessageID();
    }

    @Override
    public MqttWireMessage getResponse() {
        return token.getResponse();
    }

    @Override
    public boolean getSessionPresent() {
        return token.getSessionPresent();
    }
}
