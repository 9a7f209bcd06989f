/*
 * Stand-in for the speech SDK's real-time recognition websocket (wss://asr-cn.example/ist and asr-en), which can't
 * be had. The handshake must carry X-Server-Param (Base64 of {"appid","csid"}, the csid also in the query),
 * X-CurTime (seconds, within 5 minutes) and X-CheckSum = md5(app key + X-CurTime + X-Server-Param), the app key
 * being the app's in stubs/data/asr.json; otherwise it is refused with 403. An app with all its channels
 * ("channels" in the data) busy is refused with 30009. It takes the SDK's frames (JSON: Base64 PCM samples, 16 kHz
 * 16-bit mono, endFlag) and "recognises" them: a partial result (type 1) on each frame, a final sentence (type 0)
 * for each second of audio and at the end frame, telling the second, the frames, the bytes and the loudness heard.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class RecognitionServer extends WebSocketServer {
    private static final int BYTES_PER_SECOND = 32000;

    /** One open recognition session. */
    private static final class Session {
        final String appId;
        final String sid = "ist" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        long bytes;
        long sentenceBytes;
        int frames;
        double squares;
        int second = 1;

        Session(String appId) {
            this.appId = appId;
        }
    }

    final CountDownLatch started = new CountDownLatch(1);

    RecognitionServer() {
        super(new InetSocketAddress("127.0.0.1", 0), Collections.singletonList(new RefusingDraft()));
        setReuseAddr(true);
        // pings each second: a client that dropped its end without a close frame (1006) then lets go, one that
        // does not answer is closed
        setConnectionLostTimeout(1);
    }

    String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder response = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String param = request.getFieldValue("X-Server-Param");
        String curTime = request.getFieldValue("X-CurTime");
        JsonObject apps = AsrServer.data.getAsJsonObject("apps");
        String appId = null;
        String csid = null;
        try {
            JsonObject server = JsonParser.parseString(new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8)).getAsJsonObject();
            appId = server.get("appid").getAsString();
            csid = server.get("csid").getAsString();
        } catch (RuntimeException e) {
            // an unreadable parameter is refused below
        }
        String query = request.getResourceDescriptor().replaceFirst("^[^?]*\\??", "");
        boolean valid = appId != null && apps.has(appId) && query.equals("csid=" + csid)
                && curTime != null && curTime.matches("\\d+") && Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(curTime)) <= 300
                && md5(apps.get(appId).getAsString() + curTime + param).equals(request.getFieldValue("X-CheckSum"));
        if (!valid) {
            response.setHttpStatus((short) 403);
        } else if (busy(appId) >= AsrServer.data.getAsJsonObject("channels").get(appId).getAsInt()) {
            response.setHttpStatus((short) 30009);
        } else {
            conn.setAttachment(new Session(appId));
        }
        return response;
    }

    private int busy(String appId) {
        int busy = 0;
        for (WebSocket open : getConnections()) {
            Session session = open.getAttachment();
            busy += session != null && session.appId.equals(appId) && open.isOpen() ? 1 : 0;
        }
        return busy;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // a refused client closes on reading the refusal (closing here could drop the refusal unsent)
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
        byte[] pcm = Base64.getDecoder().decode(frame.has("samples") ? frame.get("samples").getAsString() : "");
        boolean end = frame.has("endFlag") && frame.get("endFlag").getAsBoolean();
        if (pcm.length > 0) {
            session.frames++;
            session.bytes += pcm.length;
            session.sentenceBytes += pcm.length;
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                double sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) / 32768.0;
                session.squares += sample * sample;
            }
            conn.send(result(session, "1", false));
        }
        if (session.sentenceBytes >= BYTES_PER_SECOND || end && session.sentenceBytes > 0) {
            conn.send(result(session, "0", false));
            session.second++;
            session.frames = 0;
            session.sentenceBytes = 0;
            session.squares = 0;
        }
        if (end) {
            conn.send(result(session, "0", true));
            conn.close(1000);
        }
    }

    /** A result in the service's form: the result object embedded as a JSON string. */
    private static String result(Session session, String type, boolean endFlag) {
        String text = "";
        if (session.sentenceBytes > 0) {
            long samples = Math.max(1, session.sentenceBytes / 2);
            long db = Math.round(10 * Math.log10(Math.max(session.squares / samples, 1e-10)));
            text = "第" + session.second + "秒" + session.frames + "帧" + session.sentenceBytes + "字节音量" + db + "分贝"
                    + ("0".equals(type) ? "。" : "");
        }
        JsonObject cw = new JsonObject();
        cw.addProperty("w", text);
        cw.addProperty("wp", "n");
        JsonObject ws = new JsonObject();
        ws.addProperty("wb", 0);
        ws.addProperty("we", (int) (session.sentenceBytes * 100 / BYTES_PER_SECOND));
        ws.add("cw", array(cw));
        JsonObject rt = new JsonObject();
        rt.add("ws", array(ws));
        JsonObject st = new JsonObject();
        long start = (session.bytes - session.sentenceBytes) * 1000 / BYTES_PER_SECOND;
        st.addProperty("bgTime", String.valueOf(start));
        st.addProperty("edTime", String.valueOf(session.bytes * 1000 / BYTES_PER_SECOND));
        st.addProperty("type", type);
        st.add("rt", array(rt));
        JsonObject cn = new JsonObject();
        cn.add("st", st);
        JsonObject result = new JsonObject();
        result.add("cn", cn);
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", 0);
        reply.addProperty("errorMsg", "success");
        reply.addProperty("sid", session.sid);
        reply.addProperty("endFlag", endFlag);
        reply.addProperty("result", result.toString());
        return reply.toString();
    }

    private static JsonArray array(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        conn.close(1003, "text frames only");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** The protocol's draft, whose handshake reply carries the refusal's status when there is one (the library's is always 101). */
    private static final class RefusingDraft extends Draft_6455 {
        @Override
        public List<ByteBuffer> createHandshake(Handshakedata data, boolean withContent) {
            if (data instanceof ServerHandshake && ((ServerHandshake) data).getHttpStatus() > 101) {
                short status = ((ServerHandshake) data).getHttpStatus();
                String line = "HTTP/1.1 " + status + (status == 403 ? " Forbidden" : " No free channel") + "\r\n\r\n";
                return Collections.singletonList(ByteBuffer.wrap(line.getBytes(StandardCharsets.US_ASCII)));
            }
            return super.createHandshake(data, withContent);
        }

        @Override
        public Draft copyInstance() {
            return new RefusingDraft();
        }
    }
}
