/*
 * Stand-in for the portal server (portal.example, also reached as news.example and oa.example),
 * which can't be had: it answers the app's requests from its state, first loaded from
 * stubs/data/portal.json. It speaks the app's wire format: a request carries an AES key, RSA-sent
 * in the "encrypted" header (the server holds the private key, the app gets the public one through
 * the "app.rsaPublicKey" setting); the form field "data" is AES-encrypted with it, and so is the
 * "response" of a reply that says "encrypted: 1". The session is the "moaToken" cookie (one that a
 * refresh replaced still counts for five seconds: the app's sign-in sends its other requests beside
 * the refresh). An account here holds the password; the person is the directory's record
 * (Office.profile). Banner pictures and app icons are placeholders it makes: one colour each.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Portal {
    private static final String IV = "AES_PLACEHOLDER_";
    private static final String API = "/moa/platform/v3";
    static KeyPair keys;

    /** Session token -> user id. */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Token a refresh replaced -> user id and until when it still counts (for the requests sent before the refresh's answer). */
    private static final Map<String, Object[]> replaced = new ConcurrentHashMap<>();
    /** User id -> the device of the user's latest login. */
    public static final Map<String, String> loggedDevice = new ConcurrentHashMap<>();
    /** User id -> the SMS code last sent for binding a device. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Device id -> the device name its SMS code request gave (the binding request sends none). */
    private static final Map<String, String> smsDeviceNames = new ConcurrentHashMap<>();
    /** User id -> the user's common apps, as saved from the app centre. */
    static final Map<String, JsonArray> nineGrid = new ConcurrentHashMap<>();
    public static final List<JsonObject> loginRecords = new ArrayList<>();
    public static final List<JsonObject> deviceRelations = new ArrayList<>();
    public static int tokenRefreshes;

    static String publicKeyPem() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        return "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(keys.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n";
    }

    static void handle(HttpExchange exchange) throws IOException {
        if (Office.handle(exchange)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = StubServers.form(exchange);
        String aesKey = aesKey(exchange);
        JsonObject data = null;
        if (form.containsKey("data")) {
            data = aesKey == null ? null : decrypt(aesKey, form.get("data"));
            if (data == null) {
                reply(exchange, null, fail("moa.web.security.error.code002", "请求数据无法解密"));
                return;
            }
        }
        String user = user(exchange);
        if (path.contains("/protect/") && user == null && !(data != null && data.has("authCode"))) {
            reply(exchange, null, fail("moa.web.security.error.code003", "登录已失效，请重新登录"));
            return;
        }
        if (path.equals("/portal/moamsg.json")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("message", StubServers.data.has("notice") ? StubServers.data.get("notice").getAsString() : "");
            StubServers.send(exchange, 200, reply.toString());
        } else if (path.equals(API + "/moa-auth/moaLogin")) {
            login(exchange, aesKey, data);
        } else if (path.equals(API + "/moa-auth/common/token/refresh")) {
            if (user == null) {
                reply(exchange, null, fail("moa.web.security.error.code003", "登录已失效，请重新登录"));
                return;
            }
            sessions.remove(cookie(exchange, "moaToken"));
            replaced.put(cookie(exchange, "moaToken"), new Object[] {user, System.currentTimeMillis() + 5000});
            String token = newSession(exchange, user);
            tokenRefreshes++;
            JsonObject tokens = new JsonObject();
            tokens.addProperty("token", token);
            tokens.addProperty("refreshToken", token);
            reply(exchange, aesKey, ok(data == null ? new JsonPrimitive(token) : tokens));
        } else if (path.equals(API + "/moa-auth/moaLogout")) {
            sessions.remove(cookie(exchange, "moaToken"));
            replaced.values().removeIf(old -> old[0].equals(user));
            reply(exchange, aesKey, ok(null));
        } else if (path.equals(API + "/moa-security/protect/device/relation/logged")) {
            String device = loggedDevice.get(data.get("userId").getAsString());
            reply(exchange, aesKey, device == null || device.equals(data.get("deviceId").getAsString())
                    ? ok(null) : fail("moa.web.device.relation.error.code001", "您的账号已在另一台设备登录"));
        } else if (path.equals(API + "/moa-security/protect/device/relation/save")) {
            deviceRelations.add(data);
            reply(exchange, aesKey, ok(null));
        } else if (path.equals(API + "/moa-platform/statistical/login/recording")) {
            loginRecords.add(data);
            reply(exchange, aesKey, ok(null));
        } else if (path.equals(API + "/moa-platform/protect/device/binding")) {
            bindDevice(exchange, aesKey, user, data);
        } else if (path.equals("/NewMoaWebServer/HNMoaVerify/VerifyCode.do")) {
            sendSmsCode(exchange, aesKey, data);
        } else if (path.equals(API + "/moa-release/common/release/version/check")) {
            JsonObject release = StubServers.data.getAsJsonObject("release").deepCopy();
            boolean newer = release.get("minorVersion").getAsLong() > data.get("minorVersion").getAsLong();
            release.addProperty("update", newer);
            release.addProperty("forceUpdate", newer && release.get("forceUpdate").getAsBoolean());
            reply(exchange, aesKey, ok(release));
        } else if (path.equals(API + "/moa-platform/common/privacy/check")) {
            JsonObject version = new JsonObject();
            version.add("version", StubServers.data.get("privacyVersion"));
            reply(exchange, aesKey, ok(version));
        } else if (path.equals("/NewMoaWebServer/privacyPolicy/Pravicy-Android.html")) {
            StubServers.send(exchange, 200, StubServers.data.get("privacyPage").getAsString());
        } else if (path.equals(API + "/moa-platform/protect/setting/appList")) {
            JsonObject setting = new JsonObject();
            setting.add("appList", StubServers.data.get("apps"));
            setting.add("appCategory", StubServers.data.get("categories"));
            reply(exchange, aesKey, ok(setting));
        } else if (path.startsWith(API + "/moa-platform/protect/nineGrid/")) {
            if (path.endsWith("/edit")) {
                nineGrid.put(user, data.getAsJsonArray("appList"));
                reply(exchange, aesKey, ok(null));
            } else {
                reply(exchange, aesKey, ok(nineGrid.getOrDefault(path.substring(path.lastIndexOf('/') + 1), new JsonArray())));
            }
        } else if (path.equals(API + "/moa-platform/protect/resource/h5")) {
            h5Zip(exchange, form.get("appId"));
        } else if (path.equals(API + "/moa-platform/protect/app/sessionData")) {
            sessionData(exchange, aesKey, user, form.get("appId"));
        } else if (path.equals("/NewMoaWebServer/ldapService/findUserData.do")) {
            JsonObject person = Office.profile(form.get("member"));
            reply(exchange, null, person == null ? fail(null, "查无此人") : ok(person));
        } else if (path.equals("/portal/moanews/servlet/GetMoaNewByRun")) {
            JsonObject banners = new JsonObject();
            banners.add("parram", StubServers.data.get("banners"));
            StubServers.send(exchange, 200, hnOk(banners).toString());
        } else if (path.equals("/portal/moanews/servlet/GetMoaIMG")) {
            picture(exchange, "banners", "imgId", form.get("id"), "color", 64, 32);
        } else if (path.equals("/platform/v1/common//appCenter/common/getAppIcon")) {
            picture(exchange, "apps", "appID", form.get("appId"), "iconColor", 48, 48);
        } else if (path.equals("/gjgg/moanews/servlet/GetGJGGByRun")) {
            groupNotices(exchange);
        } else if (path.equals("/NewMoaWebServer/cetralservice/getRollOutList.do")) {
            JsonArray list = new JsonArray();
            for (JsonElement item : StubServers.data.getAsJsonArray("rollOut")) {
                JsonObject notice = item.getAsJsonObject().deepCopy();
                notice.addProperty("peopleName", URLEncoder.encode(notice.get("peopleName").getAsString(), "UTF-8"));
                list.add(notice);
            }
            JsonObject todo = new JsonObject();
            todo.add("todoList", list);
            StubServers.send(exchange, 200, hnOk(todo).toString());
        } else if (path.equals("/platform/v3/moa-messagenum/protect/appMessageNum")) {
            todoStream(exchange);
        } else {
            StubServers.send(exchange, 404, "");
        }
    }

    private static void login(HttpExchange exchange, String aesKey, JsonObject data) throws IOException {
        String userId = data.get("userId").getAsString();
        JsonObject person = StubServers.data.getAsJsonObject("users").getAsJsonObject(userId);
        if (person == null || !person.get("pwd").getAsString().equals(data.get("pwd").getAsString())) {
            reply(exchange, null, fail(null, "用户名或密码错误"));
            return;
        }
        newSession(exchange, userId);
        loggedDevice.put(userId, data.get("deviceId").getAsString());
        reply(exchange, aesKey, ok(Office.profile(userId)));
    }

    /**
     * With an SMS code ("authCode", sent by VerifyCode.do) the device is bound if the password and
     * the code are the ones sent (named as the code request named it); without one (the binding after each
     * sign-in) the device is recorded for the signed-in user.
     */
    private static void bindDevice(HttpExchange exchange, String aesKey, String user, JsonObject data) throws IOException {
        String device = data.has("deviceUDID") ? data.get("deviceUDID").getAsString() : data.get("deviceId").getAsString();
        if (data.has("authCode")) {
            user = data.get("userId").getAsString();
            JsonObject person = StubServers.data.getAsJsonObject("users").getAsJsonObject(user);
            if (person == null || !person.get("pwd").getAsString().equals(data.get("pwd").getAsString())
                    || !data.get("authCode").getAsString().equals(smsCodes.get(user))) {
                reply(exchange, null, fail(null, "验证码错误"));
                return;
            }
            smsCodes.remove(user);
            if (!data.has("deviceName")) {
                data.addProperty("deviceName", smsDeviceNames.get(device));
            }
        }
        Office.bind(user, device, data);
        reply(exchange, aesKey, ok(null));
    }

    private static void sendSmsCode(HttpExchange exchange, String aesKey, JsonObject data) throws IOException {
        String userId = data.get("userId").getAsString();
        JsonObject person = StubServers.data.getAsJsonObject("users").getAsJsonObject(userId);
        if (person == null || !person.get("pwd").getAsString().equals(data.get("pwd").getAsString())) {
            reply(exchange, null, fail(null, "用户名或密码错误"));
            return;
        }
        String phone = Office.profile(userId).get("phoneNumber").getAsString();
        if (data.get("usePhoneNum").getAsBoolean() && !phone.equals(data.get("phone").getAsString())) {
            reply(exchange, null, fail(null, "手机号码与账号不符"));
            return;
        }
        smsCodes.put(userId, String.format("%06d", new SecureRandom().nextInt(1000000)));
        smsDeviceNames.put(data.get("deviceUDID").getAsString(), data.get("deviceName").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("result", "验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7));
        reply(exchange, aesKey, ok(result));
    }

    private static void h5Zip(HttpExchange exchange, String appId) throws IOException {
        JsonObject files = StubServers.data.getAsJsonObject("h5Files").getAsJsonObject(appId);
        if (files == null) {
            StubServers.send(exchange, 404, "");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /** The session data an app flagged "smapSessionData" opens with: the signed-in user and session, for that app. */
    private static void sessionData(HttpExchange exchange, String aesKey, String user, String appId) throws IOException {
        for (JsonElement app : StubServers.data.getAsJsonArray("apps")) {
            JsonObject entry = app.getAsJsonObject();
            if (entry.get("appID").getAsString().equals(appId) && entry.has("smapSessionData")
                    && entry.get("smapSessionData").getAsBoolean()) {
                JsonObject session = new JsonObject();
                session.addProperty("appId", appId);
                session.addProperty("userId", user);
                session.addProperty("token", cookie(exchange, "moaToken"));
                reply(exchange, aesKey, ok(new JsonPrimitive(session.toString())));
                return;
            }
        }
        reply(exchange, null, fail(null, "应用无会话数据"));
    }

    /** Group notices; each text goes out Base64-encoded in its first field, as the app reads it. */
    private static void groupNotices(HttpExchange exchange) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement item : StubServers.data.getAsJsonArray("groupNotices")) {
            JsonObject field = new JsonObject();
            field.addProperty("fieldValue", Base64.getEncoder().encodeToString(
                    item.getAsJsonObject().get("text").getAsString().getBytes(StandardCharsets.UTF_8)));
            JsonArray area = new JsonArray();
            area.add(field);
            JsonObject notice = new JsonObject();
            notice.add("uuid", item.getAsJsonObject().get("uuid"));
            notice.add("singleArea", area);
            list.add(notice);
        }
        JsonObject todo = new JsonObject();
        todo.add("todoList", list);
        StubServers.send(exchange, 200, hnOk(todo).toString());
    }

    /**
     * The to-do counts as server-sent events: one event per app with its current count, then the response ends
     * (the app's client logs whole bodies, so it only reads a stream that ends).
     */
    private static void todoStream(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (Map.Entry<String, JsonElement> count : StubServers.data.getAsJsonObject("todoCounts").entrySet()) {
                sendTodo(out, count.getKey(), count.getValue().getAsInt());
            }
        }
    }

    /** Changes an app's to-do count; the next request for the counts gets it. */
    public static void setTodoCount(String appId, int total) {
        StubServers.data.getAsJsonObject("todoCounts").addProperty(appId, total);
    }

    private static void sendTodo(OutputStream out, String appId, int total) throws IOException {
        JsonObject event = new JsonObject();
        event.addProperty("appId", appId);
        event.addProperty("total", total);
        out.write(("data: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** A plain placeholder picture: a PNG of the given size in the colour of the item of the list whose key has this id. */
    private static void picture(HttpExchange exchange, String list, String key, String id, String color, int width, int height)
            throws IOException {
        for (JsonElement item : StubServers.data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(id)) {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                g.setColor(Color.decode(item.getAsJsonObject().get(color).getAsString()));
                g.fillRect(0, 0, width, height);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, out.size());
                try (OutputStream body = exchange.getResponseBody()) {
                    out.writeTo(body);
                }
                return;
            }
        }
        StubServers.send(exchange, 404, "");
    }

    private static String newSession(HttpExchange exchange, String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        exchange.getResponseHeaders().add("Set-Cookie", "moaToken=" + token + "; Path=/");
        return token;
    }

    /** The user of the request's session, or null. */
    static String user(HttpExchange exchange) {
        String token = cookie(exchange, "moaToken");
        Object[] old = replaced.get(token);
        return sessions.containsKey(token) || old == null || System.currentTimeMillis() > (long) old[1]
                ? sessions.get(token) : (String) old[0];
    }

    static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String pair : header.split(";")) {
                String[] parts = pair.trim().split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return parts[1];
                }
            }
        }
        return "";
    }

    /** The AES key of the request: its "encrypted" header, RSA-decrypted; null if it can't be. */
    static String aesKey(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("encrypted");
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(rsa.doFinal(Base64.getDecoder().decode(header)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static Cipher aes(String key, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static JsonObject decrypt(String key, String data) {
        try {
            String json = new String(aes(key, Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
            return StubServers.GSON.fromJson(json, JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject ok(JsonElement response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("message", "成功");
        if (response != null) {
            reply.add("response", response);
        }
        return reply;
    }

    private static JsonObject fail(String errorKey, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", message);
        if (errorKey != null) {
            reply.addProperty("errorKey", errorKey);
        }
        return reply;
    }

    private static JsonObject hnOk(JsonObject response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("responsecode", "1");
        reply.addProperty("responsemessage", "");
        reply.add("response", response);
        return reply;
    }

    /** Sends the reply; its "response" AES-encrypted with the request's key when it has one. */
    private static void reply(HttpExchange exchange, String aesKey, JsonObject reply) throws IOException {
        if (aesKey != null && reply.has("response")) {
            try {
                byte[] plain = reply.get("response").toString().getBytes(StandardCharsets.UTF_8);
                reply.addProperty("response", Base64.getEncoder().encodeToString(aes(aesKey, Cipher.ENCRYPT_MODE).doFinal(plain)));
                exchange.getResponseHeaders().set("encrypted", "1");
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        StubServers.send(exchange, 200, reply.toString());
    }
}
