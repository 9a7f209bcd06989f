/*
 * Stand-in for the push SDK's servers, which can't be had: the push server (push.example: connection
 * info, promotions and their images), the event collector (analytics.example) and the log collector
 * (log1.sdk-telemetry.example:9443), with the served Moquette broker as the push channel on 127.0.0.1.
 * State in memory, first loaded from stubs/data/push.json. The RSA key pair is made at start; the SDK
 * gets its public key through the setting "promopush.rsaPublicKey".
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.FluentConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class PushServer {
    public static JsonObject data;
    /** Events and log records the collectors accepted (signature valid), in arrival order. */
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public static final List<JsonObject> logs = new CopyOnWriteArrayList<>();
    /** "user:true|false" of each broker sign-in, and the topics subscribed at the broker. */
    public static final List<String> brokerLogins = new CopyOnWriteArrayList<>();
    public static final List<String> subscriptions = new CopyOnWriteArrayList<>();
    private static final Map<String, String> users = new ConcurrentHashMap<>();
    private static KeyPair keyPair;
    private static Server broker;
    private static int brokerPort;

    /** Starts the broker and the HTTP servers; returns the "named=actual" pairs of the setting. */
    static List<String> start() throws Exception {
        data = StubServers.GSON.fromJson(Files.readString(new File("stubs/data/push.json").toPath()), JsonObject.class);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        System.setProperty("promopush.rsaPublicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        try (ServerSocket socket = new ServerSocket(0)) {
            brokerPort = socket.getLocalPort();
        }
        broker = new Server();
        broker.startServer(new FluentConfig().host("127.0.0.1").port(brokerPort).disablePersistence()
                        .disallowAnonymous().disableTelemetry().build(), Collections.singletonList(new AbstractInterceptHandler() {
                    @Override
                    public String getID() {
                        return "push-server";
                    }

                    @Override
                    public void onSubscribe(InterceptSubscribeMessage message) {
                        subscriptions.add(message.getTopicFilter());
                    }

                    @Override
                    public void onSessionLoopError(Throwable error) {
                    }
                }), null, PushServer::brokerLogin, null);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", PushServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        return Arrays.asList("https://push.example=" + url, "https://analytics.example=" + url,
                "https://log1.sdk-telemetry.example:9443=" + url);
    }

    /** The broker takes a user that getConnInfo gave out, with the password of that app's signature. */
    private static boolean brokerLogin(String clientId, String username, byte[] password) {
        String appid = username == null ? null : users.get(username);
        boolean ok = appid != null && password != null
                && ("android." + app(appid).get("appSign").getAsString()).equals(new String(password, StandardCharsets.UTF_8));
        brokerLogins.add(username + ":" + ok);
        return ok;
    }

    /** Publishes the pushId's promotion contactId on its topic, as {"data": promotion}. */
    public static void publish(String pushId, String contactId) {
        JsonObject message = new JsonObject();
        message.add("data", promotions(pushId, contactId).get(0));
        broker.internalPublish(MqttMessageBuilders.publish().topicName("promo/" + pushId).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(message.toString(), StandardCharsets.UTF_8))
                .build(), "push-server");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(exchange, path.substring(5));
                return;
            }
            JsonObject request = StubServers.GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            switch (path) {
                case "/mqttlive/getConnInfo":
                    StubServers.send(exchange, 200, connInfo(request.getAsJsonObject("header"), request.getAsJsonObject("body")).toString());
                    return;
                case "/personalized/getPushContent":
                    StubServers.send(exchange, 200, pushContent(request.getAsJsonObject("header"), request.getAsJsonObject("body")).toString());
                    return;
                case "/udata_v5/appsdk/posteventlog":
                    collect(exchange, events, request, checkEvent(request));
                    return;
                case "/log/logReport":
                    collect(exchange, logs, request.getAsJsonObject("body").getAsJsonObject("log"), checkLog(request.getAsJsonObject("header")));
                    return;
                default:
                    StubServers.send(exchange, 404, "");
            }
        } catch (Exception e) {
            StubServers.send(exchange, 400, String.valueOf(e));
        }
    }

    private static JsonObject connInfo(JsonObject header, JsonObject body) throws Exception {
        String appid = header.get("appid").getAsString();
        String pushId = body.get("pushId").getAsString();
        String sign = md5(appid + header.get("clientType").getAsString() + header.get("interfaceVersion").getAsString()
                + pushId + header.get("sdkVersion").getAsString() + header.get("timestamp").getAsString() + header.get("traceId").getAsString());
        if (app(appid) == null || !sign.equalsIgnoreCase(body.get("sign").getAsString())) {
            return reply("103101", "sign error");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(body.get("reqSecrect").getAsString()));
        String username = "u_" + pushId;
        users.put(username, appid);
        JsonObject config = new JsonObject();
        config.addProperty("host", "127.0.0.1");
        config.addProperty("port", brokerPort);
        config.addProperty("clientId", "promo_" + appid + "_" + pushId);
        config.addProperty("username", username);
        config.addProperty("topic", "promo/" + pushId);
        config.addProperty("cleanSession", true);
        for (String name : new String[]{"keepAlive", "qos", "autoReconnectTimes", "autoReconnectInterval"}) {
            config.add(name, data.get(name));
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = aes.doFinal(config.toString().getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + encrypted.length);
        System.arraycopy(encrypted, 0, out, 16, encrypted.length);
        JsonObject result = reply("103000", "success");
        JsonObject resultData = new JsonObject();
        resultData.addProperty("resultdata", Base64.getEncoder().encodeToString(out));
        result.add("data", resultData);
        return result;
    }

    private static JsonObject pushContent(JsonObject header, JsonObject body) throws Exception {
        String appid = body.get("appid").getAsString();
        String pushId = body.get("pushId").getAsString();
        JsonObject app = app(appid);
        if (app == null || !md5(app.get("appSign").getAsString() + body.get("sdkVersion").getAsString()
                + body.get("clientType").getAsString() + pushId + header.get("traceId").getAsString() + appid
                + header.get("timestamp").getAsString()).equalsIgnoreCase(body.get("sign").getAsString())) {
            return reply("103101", "sign error");
        }
        JsonObject result = reply("103000", "success");
        result.add("data", promotions(pushId, body.has("contactId") ? body.get("contactId").getAsString() : null));
        return result;
    }

    /** The pushId's promotions (only contactId's when given), with the address of their image. */
    private static JsonArray promotions(String pushId, String contactId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("promotions")) {
            JsonObject promotion = element.getAsJsonObject().deepCopy();
            if (promotion.get("pushId").getAsString().equals(pushId)
                    && (contactId == null || promotion.get("contactId").getAsString().equals(contactId))) {
                if (promotion.has("image")) {
                    promotion.addProperty("adUrl", "https://push.example/img/" + promotion.remove("image").getAsString());
                }
                list.add(promotion);
            }
        }
        return list;
    }

    /** The promotion image: a PNG of its size in its colour. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        for (JsonElement element : data.getAsJsonArray("promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            if (promotion.has("image") && promotion.get("image").getAsString().equals(name)) {
                BufferedImage image = new BufferedImage(promotion.get("width").getAsInt(), promotion.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(Color.decode(promotion.get("color").getAsString()));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, out.size());
                exchange.getResponseBody().write(out.toByteArray());
                exchange.close();
                return;
            }
        }
        StubServers.send(exchange, 404, "");
    }

    /** An event is signed over appId, protocolVersion, sdkVersion, sendTime, aid and eventName; appsign is the app's. */
    private static boolean checkEvent(JsonObject event) throws Exception {
        JsonObject app = app(event.get("appId").getAsString());
        return app != null && app.get("appSign").getAsString().equals(event.get("appsign").getAsString())
                && md5(event.get("appId").getAsString() + event.get("protocolVersion").getAsString() + event.get("sdkVersion").getAsString()
                + event.get("sendTime").getAsString() + event.get("aid").getAsString() + event.get("eventName").getAsString())
                .equalsIgnoreCase(event.get("sign").getAsString());
    }

    /** A log upload is signed over version, appid, systemtime, msgid and the SDK's log key. */
    private static boolean checkLog(JsonObject header) throws Exception {
        return md5(header.get("version").getAsString() + header.get("appid").getAsString() + header.get("systemtime").getAsString()
                + header.get("msgid").getAsString() + data.get("logAppKey").getAsString()).equalsIgnoreCase(header.get("sign").getAsString());
    }

    private static void collect(HttpExchange exchange, List<JsonObject> store, JsonObject record, boolean valid) throws IOException {
        if (valid) {
            store.add(record);
        }
        StubServers.send(exchange, valid ? 200 : 403, valid ? reply("103000", "success").toString() : reply("103101", "sign error").toString());
    }

    private static JsonObject app(String appid) {
        JsonObject apps = data.getAsJsonObject("apps");
        return apps.has(appid) ? apps.getAsJsonObject(appid) : null;
    }

    private static JsonObject reply(String code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        reply.addProperty("desc", desc);
        return reply;
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
