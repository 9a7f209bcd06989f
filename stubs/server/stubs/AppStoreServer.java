/*
 * Stand-in for the app store of the device/VPN SDK parts, served by the portal (portal.example), which
 * can't be had: the list of safe apps under /sdk/appstore/appList, from its state, first loaded from
 * stubs/data/appstore.json.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AppStoreServer {
    public static JsonObject data;

    static void load() throws IOException {
        data = StubServers.GSON.fromJson(Files.readString(new File("stubs/data/appstore.json").toPath()), JsonObject.class);
    }

    static void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/sdk/appstore/appList")) {
            StubServers.send(exchange, 200, data.toString());
            return;
        }
        StubServers.send(exchange, 404, "");
    }
}
