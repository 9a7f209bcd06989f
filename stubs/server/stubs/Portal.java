/*
 * Stand-in for the portal server (portal.example), which can't be had: it answers the app's requests
 * from its state, first loaded from stubs/data/portal.json.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class Portal {

    static void handle(HttpExchange exchange) throws IOException {
        if (Office.handle(exchange)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/portal/moamsg.json")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("message", StubServers.data.has("notice") ? StubServers.data.get("notice").getAsString() : "");
            StubServers.send(exchange, 200, reply.toString());
            return;
        }
        StubServers.send(exchange, 404, "");
    }
}
