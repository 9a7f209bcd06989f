package unnamed;

public final class WebSocketFactories {

    public static final k90.a_2 newWebSocketFactory(p60 client) {
        p20.f(client, "client");
        // Each request builds a new webSocket object, and the client captured here is passed to
        // every one of them.
        return new k90.a_2() {

            @Override
            public k90 a(s60 request, l90 listener) {
                p20.f(request, "request");
                p20.f(listener, "listener");
                d90 webSocket = new d90(request, listener);
                webSocket.c(client);
                return webSocket;
            }
        };

    }

}
