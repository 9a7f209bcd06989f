/*
 * Stand-ins for the servers the app talks to, on 127.0.0.1: the portal (REST API, notice file, news and
 * OA pages, the SDK's app store), the VPN gateway's sign-in and sign-out, the speech SDK's server
 * (AsrServer) with its recognition websocket (RecognitionServer) and the push SDK's servers
 * (PushServer). start() starts them on free ports and sets the app's "app.servers" setting
 * (com.qualeren.android.config.ServerSettings) so the app's named hosts reach them, "app.rsaPublicKey"
 * to the portal's public key, and the other settings of the data file.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServers {
    public static final Gson GSON = new Gson();
    public static JsonObject data;
    private static HttpServer portal;
    private static HttpServer vpn;
    private static HttpServer asr;
    /** The VPN gateway's open sessions. */
    public static final Set<String> vpnSessions = ConcurrentHashMap.newKeySet();

    /** The settings that lead the app to these servers (each Robolectric sandbox has its own copy of them). */
    private static final Map<String, String> settings = new HashMap<>();

    public static synchronized void start() throws Exception {
        if (portal == null) {
            launch();
        }
        settings.forEach(System::setProperty);
    }

    private static void launch() throws Exception {
        data = GSON.fromJson(Files.readString(new File("stubs/data/portal.json").toPath()), JsonObject.class);
        portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", Portal::handle);
        portal.setExecutor(Executors.newCachedThreadPool());
        AppStoreServer.load();
        portal.createContext("/sdk/appstore/", AppStoreServer::handle);
        portal.start();
        vpn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        vpn.createContext("/auth", StubServers::vpnAuth);
        vpn.createContext("/logout", exchange -> send(exchange, vpnSessions.remove(form(exchange).get("session")) ? 200 : 404, ""));
        vpn.start();
        AsrServer.load();
        asr = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        asr.createContext("/", AsrServer::handle);
        asr.start();
        RecognitionServer recognition = new RecognitionServer();
        recognition.start();
        recognition.started.await();
        List<String> servers = new ArrayList<>(PushServer.start());
        servers.add("http://portal.example=" + url(portal));
        servers.add("http://moa.example=" + url(portal));
        servers.add("http://oa-server.example=" + url(portal));
        servers.add("https://203.0.113.10=" + url(vpn));
        servers.add("https://asr.example=" + url(asr));
        servers.add("https://files.example:9003=" + url(asr));
        servers.add("wss://asr-cn.example=" + recognition.url());
        servers.add("wss://asr-en.example=" + recognition.url());
        servers.add("http://news.example=" + url(portal));
        servers.add("http://oa.example=" + url(portal));
        settings.put("app.servers", String.join(",", servers));
        settings.put("app.rsaPublicKey", Portal.publicKeyPem());
        for (Map.Entry<String, JsonElement> setting : data.getAsJsonObject("settings").entrySet()) {
            settings.put(setting.getKey(), setting.getValue().getAsString());
        }
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** VPN gateway sign-in: 200 and a new session for an account in the data, 401 otherwise. */
    private static void vpnAuth(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject accounts = data.getAsJsonObject("vpnAccounts");
        String user = form.get("user");
        boolean ok = user != null && accounts.has(user)
                && accounts.get(user).getAsString().equals(form.get("password"));
        String session = UUID.randomUUID().toString();
        if (ok) {
            vpnSessions.add(session);
        }
        send(exchange, ok ? 200 : 401, ok ? session : "bad user or password");
    }

    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        return form(body + "&" + (query == null ? "" : query));
    }

    /** Pairs of a query string or url-encoded form. */
    public static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String part : (encoded == null ? "" : encoded).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") || body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
