/*
 * Stand-in for the portal's office services (portal.example; also the hosts moa.example, oa.example and
 * oa-server.example), which can't be had: the contact directory and each user's frequent contacts, user
 * data, the devices bound to a user (bound through the portal, Portal's device binding) and each one's
 * state, scan-to-login codes for a PC, and the pages and files it serves. A person's record here is the
 * one the portal answers with too (profile). State in memory, first loaded from stubs/data/office.json.
 * Requests come in the portal's wire format (Portal): the "data" field decrypted with the request's key, the session is
 * the portal's; replies go out plain.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class Office {
    private static final String LDAP = "/NewMoaWebServer/ldapService/";
    private static final String SCAN = "/moa/platform/v3/moa-app-scan/";
    private static final String DEVICES = "/moa/platform/v3/moa-platform/protect/device/binding/list/";
    private static final String STATES = "/moa/platform/v3/moa-platform/protect/device/states/";
    private static JsonObject data;
    /** Scan-to-login codes by uuid: requestId, state (issued, scanned, confirmed, cancelled), expiry. */
    private static final Map<String, JsonObject> codes = new HashMap<>();

    /** Answers the request if it is one of these services; false otherwise (nothing read). */
    static synchronized boolean handle(HttpExchange exchange) throws IOException {
        if (data == null) {
            data = StubServers.GSON.fromJson(Files.readString(new File("stubs/data/office.json").toPath()), JsonObject.class);
        }
        String path = exchange.getRequestURI().getPath();
        if (data.getAsJsonObject("files").has(path)) {
            sendFile(exchange, path);
            return true;
        }
        boolean ours = path.startsWith(LDAP) && !path.endsWith("findUserData.do") || path.startsWith(SCAN)
                || path.startsWith(DEVICES) || path.startsWith(STATES) || path.equals("/moa/platform/v3/moa-platform/protect/device/release")
                || path.equals("/moa_todo/moa/select/userid");
        if (!ours) {
            return false;
        }
        Map<String, String> form = StubServers.form(exchange);
        String uid = form.get("uid");
        if (path.contains("/protect/") && Portal.user(exchange) == null) {
            boolean scan = path.startsWith(SCAN);
            fail(exchange, scan ? -200 : 0, scan ? "moa.third.cmsr.token.error.code000" : "moa.web.security.error.code003",
                    "登录已失效，请重新登录");
            return true;
        }
        switch (path.replace(LDAP, "ldap:")) {
            case "ldap:findOftenData.do":
                JsonArray often = new JsonArray();
                for (JsonElement id : often(uid)) {
                    often.add(person(id.getAsString()));
                }
                ok(exchange, often);
                return true;
            case "ldap:findSourceData.do":
                String orgId = data(exchange, form);
                JsonArray level = new JsonArray();
                for (JsonElement dept : data.getAsJsonArray("departments")) {
                    if (orgId.equals(field(dept, "parentorgid"))) {
                        JsonObject entry = dept.deepCopy().getAsJsonObject();
                        entry.addProperty("type", "0");
                        level.add(entry);
                    }
                }
                for (JsonElement person : data.getAsJsonArray("people")) {
                    if (orgId.equals(field(person, "parentorgid"))) {
                        level.add(person(field(person, "uid")));
                    }
                }
                ok(exchange, level);
                return true;
            case "ldap:searchUserData.do":
                String search = form.getOrDefault("search", "");
                JsonArray found = new JsonArray();
                for (JsonElement person : data.getAsJsonArray("people")) {
                    if (!search.isEmpty() && (field(person, "displayname").contains(search)
                            || field(person, "uid").contains(search) || field(person, "preferredmobile").contains(search))) {
                        found.add(person(field(person, "uid")));
                    }
                }
                ok(exchange, found);
                return true;
            case "ldap:isOftenData.do":
                ok(exchange, new JsonPrimitive(often(uid).contains(new JsonPrimitive(form.get("targetUid")))));
                return true;
            case "ldap:saveOftenData.do":
            case "ldap:delOftenData.do":
                JsonPrimitive target = new JsonPrimitive(form.get("targetUid"));
                JsonArray list = often(uid);
                list.remove(target);
                if (path.endsWith("saveOftenData.do")) {
                    if (person(target.getAsString()) == null) {
                        fail(exchange, 0, "ldap.user.unknown", "人员不存在");
                        return true;
                    }
                    list.add(target);
                }
                ok(exchange, new JsonPrimitive("ok"));
                return true;
            case "/moa_todo/moa/select/userid":
                JsonObject person = person(form.get("accountId"));
                JsonObject reply = new JsonObject();
                reply.addProperty("code", person == null ? 404 : 200);
                reply.addProperty("message", person == null ? "用户不存在" : "success");
                if (person != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("accountId", field(person, "uid"));
                    info.addProperty("name", field(person, "displayname"));
                    info.addProperty("email", field(person, "email"));
                    info.addProperty("mobile", field(person, "preferredmobile"));
                    info.addProperty("shortNumber", field(person, "mobileShortNum"));
                    info.addProperty("employeeNumber", field(person, "erpid"));
                    info.addProperty("position", field(person, "levelname"));
                    info.addProperty("path", field(person, "ou"));
                    JsonObject wrap = new JsonObject();
                    wrap.add("userInfo", info);
                    reply.add("data", wrap);
                }
                StubServers.send(exchange, 200, reply.toString());
                return true;
            case "/moa/platform/v3/moa-platform/protect/device/release":
                JsonObject param = StubServers.GSON.fromJson(data(exchange, form), JsonObject.class).getAsJsonObject("param");
                String user = field(param, "userId");
                if (!devices(user).remove(device(user, field(param, "deviceId")))) {
                    fail(exchange, 0, "device.unknown", "设备不存在");
                    return true;
                }
                sendDevices(exchange, user);
                return true;
            default:
                break;
        }
        if (path.startsWith(DEVICES)) {
            sendDevices(exchange, path.substring(DEVICES.length()));
            return true;
        }
        if (path.startsWith(STATES)) {
            JsonObject device = device(Portal.user(exchange), path.substring(STATES.length()));
            if (device == null) {
                fail(exchange, 0, "device.unknown", "设备不存在");
                return true;
            }
            JsonObject state = new JsonObject();
            state.add("deviceId", device.get("deviceId"));
            state.add("deviceStates", device.get("status"));
            ok(exchange, state);
            return true;
        }
        return scan(exchange, path.substring(SCAN.length()), form);
    }

    /**
     * Scan to log in on a PC. The PC asks for a code (common/qrcode, optional "ttl" seconds) and polls
     * its state (common/qrcode/status); the app scans it (protect/scan), then confirms or cancels it once.
     * A code that is unknown, expired or not at that step gets -300; a request without a session gets the
     * token error (-200 in the app).
     */
    private static boolean scan(HttpExchange exchange, String step, Map<String, String> form) throws IOException {
        if (step.equals("common/qrcode")) {
            JsonObject code = new JsonObject();
            String uuid = UUID.randomUUID().toString().replace("-", "");
            code.addProperty("uuid", uuid);
            code.addProperty("requestId", UUID.randomUUID().toString().substring(0, 8));
            code.addProperty("state", "issued");
            code.addProperty("expires", System.currentTimeMillis() + 1000 * Long.parseLong(form.getOrDefault("ttl", "120")));
            codes.put(uuid, code);
            JsonObject reply = code.deepCopy();
            reply.addProperty("content", "http://moa.platform.example/moa-app-scan/login?uuid=" + uuid
                    + "&requestId=" + field(code, "requestId"));
            ok(exchange, reply);
            return true;
        }
        if (step.equals("common/qrcode/status")) {
            JsonObject code = codes.get(form.get("uuid"));
            ok(exchange, new JsonPrimitive(code == null ? "unknown" : field(code, "state")));
            return true;
        }
        String uuid = step.equals("protect/scan") ? form.get("uuid")
                : field(StubServers.GSON.fromJson(data(exchange, form), JsonObject.class), "uuid");
        JsonObject code = codes.get(uuid);
        boolean scanning = step.equals("protect/scan");
        String need = scanning ? "issued" : "scanned";
        if (code == null || System.currentTimeMillis() > code.get("expires").getAsLong() || !need.equals(field(code, "state"))
                || scanning && !field(code, "requestId").equals(form.get("requestId"))) {
            fail(exchange, -300, "moa.app.scan.qrcode.invalid", "二维码已失效，请刷新后重新扫描");
            return true;
        }
        switch (step) {
            case "protect/scan":
                code.addProperty("state", "scanned");
                JsonObject reply = new JsonObject();
                reply.addProperty("uuid", uuid);
                ok(exchange, reply);
                return true;
            case "protect/scan/confirmLogin":
            case "protect/scan/confirmLoginCancel":
                code.addProperty("state", step.endsWith("Cancel") ? "cancelled" : "confirmed");
                ok(exchange, new JsonPrimitive("ok"));
                return true;
            default:
                return false;
        }
    }

    /** The app's "data" field, decrypted with the request's key (Portal.aesKey). */
    private static String data(HttpExchange exchange, Map<String, String> form) throws IOException {
        try {
            return new String(Portal.aes(Portal.aesKey(exchange), Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(form.get("data"))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException("undecryptable data", e);
        }
    }

    private static JsonArray often(String uid) {
        JsonObject often = data.getAsJsonObject("often");
        if (!often.has(uid)) {
            often.add(uid, new JsonArray());
        }
        return often.getAsJsonArray(uid);
    }

    private static JsonArray devices(String userId) {
        JsonObject devices = data.getAsJsonObject("devices");
        if (!devices.has(userId)) {
            devices.add(userId, new JsonArray());
        }
        return devices.getAsJsonArray(userId);
    }

    /** The user's bound device of this id (its record, state in "status"), or null. */
    public static synchronized JsonObject device(String userId, String deviceId) {
        for (JsonElement device : devices(userId)) {
            if (field(device, "deviceId").equals(deviceId)) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    /** Binds the device to the user (again: its binding time renewed, its state kept; a new one enabled), as the binding request describes it. */
    static synchronized void bind(String userId, String deviceId, JsonObject request) {
        JsonObject bound = device(userId, deviceId);
        devices(userId).remove(bound);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", deviceId);
        device.addProperty("deviceName", field(request, "deviceName"));
        device.addProperty("deviceCategory", field(request, "deviceCategory"));
        device.addProperty("bind", "1");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        device.addProperty("bindingTime", now);
        device.addProperty("lastLoginTime", now);
        device.addProperty("status", bound == null ? "enable" : field(bound, "status"));
        devices(userId).add(device);
    }

    /** The person in the portal's user form (the app's HainanUserBean), or null. */
    static synchronized JsonObject profile(String uid) {
        JsonObject person = person(uid);
        if (person == null) {
            return null;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", uid);
        profile.addProperty("name", field(person, "displayname"));
        profile.addProperty("phoneNumber", field(person, "preferredmobile"));
        profile.addProperty("email", field(person, "email"));
        profile.addProperty("levelname", field(person, "levelname"));
        profile.addProperty("organization", field(person, "ou"));
        profile.addProperty("erpid", field(person, "erpid"));
        profile.addProperty("mobileShortNum", field(person, "mobileShortNum"));
        return profile;
    }

    /** A person as the app's contact bean (type "1"), or null. */
    private static JsonObject person(String uid) {
        for (JsonElement person : data.getAsJsonArray("people")) {
            if (field(person, "uid").equals(uid)) {
                JsonObject bean = person.deepCopy().getAsJsonObject();
                bean.addProperty("type", "1");
                bean.addProperty("o", field(person, "parentorgid"));
                return bean;
            }
        }
        return null;
    }

    private static String field(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void sendDevices(HttpExchange exchange, String userId) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", userId);
        reply.add("deviceList", devices(userId));
        ok(exchange, reply);
    }

    private static void sendFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = data.getAsJsonObject("files").get(path).getAsString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (path.endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void ok(HttpExchange exchange, JsonElement response) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.add("response", response);
        StubServers.send(exchange, 200, reply.toString());
    }

    private static void fail(HttpExchange exchange, int code, String errorKey, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("errorKey", errorKey);
        reply.addProperty("message", message);
        StubServers.send(exchange, 200, reply.toString());
    }
}
