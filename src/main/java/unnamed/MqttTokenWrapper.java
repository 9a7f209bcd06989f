package unnamed;

/**
 * Forwards every call to token. The no-arg constructor leaves token null, so each method throws
 * NullPointerException until token is assigned.
 */
public class MqttTokenWrapper implements MqttActionToken {

    public Token token = null;
    public MqttTokenWrapper() {
    }
    public MqttTokenWrapper(String logContext) {
        this.token = new Token(logContext);
    }

    public MqttException getToken(){
        return token.c();
    }

    public boolean isComplete() {
        return token.l();
    }

    public void setActionCallback(IMqttActionListener actionCallback) {
        token.r(actionCallback);
    }

    public void setUserContext(Object userContext) {
        token.z(userContext);
    }

    @Override
    public IMqttActionListener getActionCallback() {
        return token.a();
    }

    @Override
    public IMqttAsyncClient getClient() {
        return token.b();
    }

    @Override
    public int[] getGrantedQos() {
        return token.d();
    }

    @Override
    public int getMessageId()  {
        return token.f();
    }

    @Override
    public ControlPacket getResponse() {
        return token.g();
    }

    @Override
    public boolean getSessionPresent() {
        return token.h();
    }
}
