/*
 * Streams recorded audio to a speech-recognition WebSocket service and hands parsed results to an
 * AsrCallback. connect builds a per-connection csid and signed headers, then opens the socket.
 * onOpen sends a start frame with session parameters and launches sendTask, which drains
 * audioQueue in frames of at most 20480 bytes with a 40 ms pause between frames and finishes with
 * an end frame. onMessage parses each reply into Aiist, records the server session id and forwards
 * the result, while onClose may reopen the connection through reconnectIfNeeded. The flags sending
 * and wantConnected, set by start, startRecording, stopSending, stopAndDisconnect and reset,
 * decide whether frames flow and whether a dropped connection is reopened.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.Aiist;
import com.evledex.asrsdk.bean.IstReq;
import com.evledex.asrsdk.bean.ast.ConvertMonitorEvent;
import com.evledex.asrsdk.bean.ast.HotWordResult;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public final class AsrSession {
    /**
     * Shared by every session: the integer part of the last measured average ping time in
     * milliseconds. It is null until measurePing first runs and empty when no average was found,
     * and it is attached to each monitor event.
     */
    public static String pingLatency;
    public WebSocketClient socket;
    /**
     * While true, sendTask keeps looping; onOpen and startRecording set it, and stopSending,
     * stopAndDisconnect and reset clear it.
     */
    public boolean sending;
    public AsrCallback<Aiist> listener;
    public HotWordResult hotWord;
    public String sessionId;        ///< 云端返回的会话 id
    public boolean endFlagReceived;
    public String clientId;
    public String requestId;
    public String serverVersion;
    public Thread sendThread;
    /**
     * Gates reconnectIfNeeded: a dropped connection is reopened only while this is true.
     */
    public boolean wantConnected;
    public String url;
    public String csid;
    /**
     * Cleared by connect so that reportSuccess sends at most one SUCCESS event per connection.
     */
    public boolean successReported;
    public long connectStartTime;
    public String language = "cn";
    public long lagMillis = 0L;
    public long totalBytes = 0L;
    public Gson gson = new Gson();

    /// 从队列取出音频分帧发送，结束后发送结束帧
    public Runnable sendTask = new Runnable() {
        @Override
        public final void run() {
            // Runs on sendThread and leaves the loop once sending turns false, so after
            // stopSending the current frame is the last one and the end frame follows.
            while (sending) {
                // Until the socket is open, loops straight back without sending or sleeping.
                if (socket == null || (!socket.isOpen())) {
                    continue;
                }
                // Polls up to 20480 bytes and stops early at the first empty poll; with 5000 bytes
                // queued, length ends at 5000 and the next frame waits for new audio.
                byte[] buffer = new byte[20480];
                int length = 0;
                for (int i = 0; i < 20480; ++i) {
                    Byte b = audioQueue.poll();
                    if (b == null) {
                        break;
                    }
                    buffer[i] = b;
                    ++length;
                }

                // Trims the frame to the bytes actually taken, so no zero padding is sent.
                byte[] dst = new byte[length];
                for (int i = 0; i < length; ++i) {
                    dst[i] = buffer[i];
                }

                // Empty frames are skipped, and the socket is checked again because it may have
                // closed during polling. A failed send is only printed; the polled bytes are not
                // put back.
                if (length > 0) if (socket != null && !socket.isClosing() && !socket.isClosed()) {
                    try {
                        // Reads the field once so the whole frame goes to a single socket even if
                        // connect replaces it.
                        WebSocketClient currentSocket = socket;
                        IstReq ast = new IstReq();
                        ast.setEndFlag(false);
                        ast.setSamples(AppUtils.decodeBytes(Arrays.copyOf(dst, length)));
                        Map<String, String> req = new HashMap<>();
                        req.put("aue", "raw");
                        req.put("rst", "json");
                        ast.setSessionParam(req);
                        currentSocket.send(gson.toJson(ast));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    Thread.sleep(40L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Stops when the socket is gone, closing or closed, or when sending is off and the
                // queue is drained; otherwise goes round again.
                if (!(socket == null || (socket.isClosed() || socket.isClosing() || (audioQueue.isEmpty() && !sending)))) {
                    continue;
                }
                break;
            }

            // The FINISHED event and the end frame (endFlag true, empty samples) go out only over
            // a socket that is still usable; after a close both are skipped.
            if (socket != null && (!socket.isClosing() && !socket.isClosed()))
                try {
                    ApiUtil.monitorConvert(FileTypeUtils.buildSessionEvent(ConvertMonitorEvent.FINISHED.getValue(), "", "", url, csid, sessionId, pingLatency));

                    WebSocketClient currentSocket = socket;
                    IstReq ast = new IstReq();
                    ast.setEndFlag(true);
                    ast.setSamples("");
                    String endFrame = gson.toJson(ast);
                    currentSocket.send(endFrame);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Clearing this lets the next onOpen start a fresh send thread; while it is non-null,
            // onOpen starts none.
            sendThread = null;
        }
    };

    public long lastStartTime = 0L;
    public long lastReconnectTime = 0L;
    /**
     * Holds up to 524288 boxed bytes of pending audio, which sendTask drains in order; reset
     * clears it.
     */
    public ArrayBlockingQueue<Byte> audioQueue = new ArrayBlockingQueue<>(524288);

    /**
     * Starts the session-info request, loads AppConfig and fetches the hot-word list
     * asynchronously. hotWord stays null until that result arrives, so a connection opened earlier
     * sends its start frame without hotwords.
     */
    public AsrSession() {
        String versionCode = "" + AppUtils.getVersionCode(AppContext.get());
        this.initSession();
        AppConfig.load();
        ApiUtil.fetchConvertDetail("1", new BaseObserver() {
            @Override
            public final void onResult(Object o) {
                HotWordResult hotWordResult = (HotWordResult) o;
                AsrSession.this.hotWord = hotWordResult;
            }
        });
    }

    public static long getConnectStartTime(AsrSession session) {
        return session.connectStartTime;
    }

    /**
     * Pulls the status code out of a handshake error text. The marker is 30 characters long, so
     * 'Invalid status code received: 403 Forbidden' yields '403'. Without the marker, the negative
     * start index throws into the catch; with no space after the code, end is not positive. In
     * both cases, and for null, the result is empty.
     */
    public static String parseStatusCode(String message) {
        String status = "";
        try {
            int index = message.indexOf("Invalid status code received: ");
            index = index >= 0 ? index + 30 : index;
            int end = message.indexOf(" ", index);
            if (end > 0) {
                status = message.substring(index, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Sends SUCCESS only on the first call after connect resets successReported; later calls just
     * keep the flag set.
     */
    public static void reportSuccess(AsrSession session) {
        if (!session.successReported) {
            ApiUtil.monitorConvert(FileTypeUtils.buildSessionEvent(ConvertMonitorEvent.SUCCESS.getValue(), "", "", session.url, session.csid, session.sessionId, pingLatency));
        }
        session.successReported = true;
    }

    public static String getUrl(AsrSession session) {
        return session.url;
    }

    public static String getCsid(AsrSession session) {
        return session.csid;
    }

    /**
     * Acts only when a connection is wanted and the socket is missing, closing, closed or not yet
     * open, and at most once per second. With the last try at 5000 ms, a call at 5800 returns
     * while one at 6001 reconnects.
     */
    public static void reconnectIfNeeded(AsrSession session) {
        if (!session.wantConnected) {
            return;
        }
        if (session.socket != null && !session.socket.isClosing() && !session.socket.isClosed()) {
            if (session.socket.isOpen()) {
                return;
            }
        }
        long now = System.currentTimeMillis();
        if (now - session.lastReconnectTime <= 1000L) {
            return;
        }
        session.lastReconnectTime = now;
        session.connect(true);
    }

    /**
     * Runs a blocking two-packet ping to the host named by the app.pingHost property, or to a
     * default, then posts the result on EventBus2. For 'rtt min/avg/max/mdev = 10.1/12.3/14.0/0.5
     * ms', the first slash at or after index 20 sits before the average and the next dot ends it,
     * giving '12'. If ping fails or prints no such line, pingLatency stays empty.
     */
    public static void measurePing() {
        pingLatency = new String();
        String host = System.getProperty("app.pingHost", "www.baidu.com");
        String command = "/system/bin/ping -c 2 -W 1 ";
        try {
            Process p = Runtime.getRuntime().exec(command.concat(host));
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = new String();
            while ((line = in.readLine()) != null) {
                if (line.contains("avg")) {
                    int j = line.indexOf("/", 20);
                    int k = line.indexOf(".", j);
                    System.out.println("延迟:" + line.substring(j + 1, k));
                    pingLatency = line.substring(j + 1, k);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        EventBus2.post(new HashedKey(pingLatency));
    }

    public static String getPingLatency() {
        return pingLatency;
    }

    /**
     * Marks the connection as wanted so onClose can reconnect later, then opens it.
     */
    public final void start() {
        this.wantConnected = true;
        connect(false);
    }

    /**
     * Otherwise the language takes effect on the next connection. A live socket is closed and
     * reopened at once as a reconnect; that path clears wantConnected and sending, and sending
     * resumes only when onOpen sets it again.
     */
    public final void setLanguage(String language) {
        this.language = language;
        if (socket == null || socket.isClosing() || socket.isClosed()) {
            return;
        }
        this.stopAndDisconnect();
        this.connect(true);
    }

    /**
     * reconnected only chooses between the START and RECONNECT monitor events. Any setup failure,
     * such as a malformed URI, is printed and no connection attempt is made.
     */
    public final void connect(boolean reconnected) {
        AppConfig.load();
        this.connectStartTime = System.currentTimeMillis();

        String appId = AppConfig.cnAppId;
        String key = AppConfig.cnApiKey;
        // url is reloaded from config on every call, so the csid query appended below never piles
        // up across reconnects.
        this.url = AppConfig.cnUrl;
        String csidPrefix = AppConfig.cnCsidPrefix;
        try {
            // 英文识别
            if ("en".equals(this.language)) {
                appId = AppConfig.enAppId;
                key = AppConfig.enApiKey;
                this.url = AppConfig.enUrl;
                csidPrefix = AppConfig.enCsidPrefix;
            }
            successReported = false;
            StringBuilder prefix = new StringBuilder(csidPrefix);
            // Pads the prefix with zeros to 24 characters, leaving longer prefixes as they are;
            // 'ab' becomes 'ab' plus 22 zeros. The csid is appId, then that padded prefix, then a
            // 32-character hex UUID without dashes.
            while (prefix.length() < 24) {
                prefix.append("0");
            }
            // Seconds since the epoch; the same string goes into X-CurTime and into the checksum.
            long seconds = (new Date()).getTime() / 1000L;
            String curTime = String.valueOf(seconds);
            this.csid = appId + prefix + UUID.randomUUID().toString().replace("-", "");
            this.url = this.url + "?csid=" + this.csid;
            String urlLog = "----url---->" + this.url;
            socket = new WebSocketClient(new URI(this.url), new Draft_6455()) {
                // Captures the language at connect time, so this connection's results keep it even
                // if setLanguage later changes the field.
                public String language = AsrSession.this.language;

                @Override
                public final void onError(Exception error) {
                    String errorLog = "----onError----" + error.getMessage();
                    ApiUtil.monitorConvert(FileTypeUtils.buildSessionEvent(ConvertMonitorEvent.FAILED.getValue(), "", error.getMessage(), getUrl(AsrSession.this), getCsid(AsrSession.this), AsrSession.this.sessionId, getPingLatency()));

                    error.printStackTrace();
                }

                @Override
                public final void onClose(int code, String reason, boolean remote) {
                    String closeLog = "----onClose---->code = " + code + ",reason=" + reason + ",remote=" + remote;
                    // CLOSE is reported, and a reconnect considered, only while the recorder is
                    // still recording. Code 1006 is what closeSocket and reset use, so local
                    // closes are not reconnected. Other codes, including 1000 from the 31019 case,
                    // go to reconnectIfNeeded, which still requires wantConnected.
                    if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                        ApiUtil.monitorConvert(FileTypeUtils.buildSessionEvent(ConvertMonitorEvent.CLOSE.getValue(), code + "", reason, getUrl(AsrSession.this), getCsid(AsrSession.this), AsrSession.this.sessionId, getPingLatency()));
                    }
                    // 非 1006 断开且仍在录音时尝试重连
                    if (1006 != code && RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                        reconnectIfNeeded(AsrSession.this);
                    }
                    // The listener hears every close, whether or not a reconnect was attempted.
                    if (AsrSession.this.listener != null) AsrSession.this.listener.onDisconnected(reason);
                }

                @Override
                public final void onOpen(ServerHandshake handshake) {
                    String openLog = "------>onOpen<------" + " 耗时：" + (System.currentTimeMillis() - getConnectStartTime(AsrSession.this)) + " ms";
                    if (AsrSession.this.listener != null) AsrSession.this.listener.onConnected();
                    // 计算录音数据延迟几毫秒
                    AsrSession.this.lagMillis = (AsrSession.this.totalBytes - AsrSession.this.audioQueue.size()) / RecordManager.getInstance().getDataLength4Millisecond();
                    // lagMillis above is the audio counted in totalBytes but no longer queued,
                    // expressed as time: with totalBytes 64000, 32000 bytes queued and 32 bytes
                    // per millisecond, it is 1000 ms. Setting sending here resumes frames after a
                    // reconnect or language switch.
                    AsrSession.this.sending = true;

                    // 连接建立后发送启动帧
                    WebSocketClient currentSocket = AsrSession.this.socket;
                    // The start frame carries no samples, only the session parameters. Hotwords
                    // are sent only once the fetch has delivered them, with commas turned into
                    // semicolons, so 'alpha,beta' becomes 'alpha;beta'.
                    IstReq ast = new IstReq();
                    ast.setEndFlag(false);
                    ast.setSamples("");
                    Map<String, String> req = new HashMap<>();
                    req.put("aue", "raw");
                    req.put("bos", "15000");
                    req.put("rst", "json");
                    req.put("dwa", "wpgs");
                    if (AsrSession.this.hotWord != null && AsrSession.this.hotWord.getWords() != null) {
                        req.put("hotword", AsrSession.this.hotWord.getWords().trim().replace(",", ";"));
                    }
                    ast.setSessionParam(req);
                    String objStr = AsrSession.this.gson.toJson(ast);
                    currentSocket.send(objStr);
                    // Reset for each connection; onMessage then sets it from each result's end
                    // flag.
                    AsrSession.this.endFlagReceived = false;
                    // 发送线程未运行时启动
                    if (AsrSession.this.sendThread == null) {
                        // Skipped while the previous send thread is still running, so a single
                        // thread drains the queue across reconnects.
                        AsrSession.this.sendThread = new Thread(AsrSession.this.sendTask);
                        AsrSession.this.sendThread.start();
                    }
                }

                @Override
                public final void onMessage(String message) {
                    String messageLog = AsrSession.this.listener + ":------>onMessage<------" + message + "<------";
                    Aiist gsonShard = null;
                    try {
                        // Unwraps JSON objects that arrive as escaped strings, turning
                        // "data":"{\"a\":1}" into "data":{"a":1}. Every other backslash in the
                        // text is dropped as well.
                        String gsonStr = message.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
                        gsonShard = AsrSession.this.gson.fromJson(gsonStr, Aiist.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        gsonShard = null;
                    }
                    // A parse failure and a nonzero error code both take the error branch.
                    if (gsonShard != null && gsonShard.getErrorCode() == 0) {
                        // Tags the result with this connection's language. Below, only the socket
                        // currently held in the field may set sessionId and report success, so
                        // late replies from a replaced socket cannot overwrite them, though their
                        // results still reach the listener.
                        gsonShard.setLang(language);
                        // 解析数据后回调
                        if (AsrSession.this.socket == this && !TextUtils.isEmpty(gsonShard.getSid())) {
                            AsrSession.this.sessionId = gsonShard.getSid();
                            reportSuccess(AsrSession.this);
                        }
                        if (AsrSession.this.listener != null) AsrSession.this.listener.onResult(gsonShard);
                        AsrSession.this.endFlagReceived = gsonShard.isEndFlag();
                    } else {
                        // A reply containing 31019 closes with code 1000, which onClose treats as
                        // reconnectable; every error reply is reported as SERVER_ERROR.
                        if (message != null && message.contains("31019")) {
                            AsrSession.this.socket.close(1000);
                        }
                        ApiUtil.monitorConvert(FileTypeUtils.buildSessionEvent(ConvertMonitorEvent.SERVER_ERROR.getValue(), "", message, getUrl(AsrSession.this), getCsid(AsrSession.this), AsrSession.this.sessionId, getPingLatency()));
                    }
                }

            };
            // X-Server-Param is the encoded JSON of appid and csid. X-CheckSum is md5Hex over key,
            // the seconds timestamp and that encoded value, concatenated in that order. The
            // headers must be added before connect.
            String serverParam = AppUtils.encodeString("{\"appid\":\"" + appId + "\",\"csid\":\"" + this.csid + "\"}");
            String checkSum = AppUtils.md5Hex(key + curTime + serverParam);
            this.socket.addHeader("X-Server-Param", serverParam);
            socket.addHeader("X-CheckSum", checkSum);
            socket.addHeader("X-CurTime", curTime);
            // Cleared so that events before the first result carry no id from the previous
            // connection.
            this.sessionId = null;
            if (!reconnected) {
                ApiUtil.monitorConvert(FileTypeUtils.buildConnectEvent(ConvertMonitorEvent.START.getValue(), this.url, this.csid, pingLatency));
            } else {
                ApiUtil.monitorConvert(FileTypeUtils.buildConnectEvent(ConvertMonitorEvent.RECONNECT.getValue(), this.url, this.csid, pingLatency));
            }
            // Opens asynchronously; the callbacks above run on the client's own thread.
            socket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes sending on any socket that is not closing or closed, even one still opening;
     * otherwise connects from scratch.
     */
    public final void startRecording() {
        if (socket != null && !socket.isClosing() && !socket.isClosed()) {
            this.sending = true;
            return;
        }
        this.wantConnected = true;
        this.connect(false);
    }

    /**
     * Stops frames and future reconnects but leaves the socket open, so sendTask sends the end
     * frame and exits.
     */
    public final void stopSending() {
        this.sending = false;
        this.wantConnected = false;
    }

    public final void stopAndDisconnect() {
        this.sending = false;
        this.wantConnected = false;
        this.closeSocket();
    }

    /**
     * Returns the session to a fresh state. The socket is closed with 1006 so onClose does not
     * reconnect, queued audio and counters are dropped, the listener is detached and session info
     * is requested again.
     */
    public final void reset() {
        if (socket != null && (!socket.isClosing() && !socket.isClosed())) {
            socket.close(1006);
        }
        /// 清理运行标志和队列
        this.wantConnected = false;
        this.sending = false;
        this.audioQueue.clear();
        /// 清除监听器引用
        this.listener = null;
        this.lagMillis = 0L;
        this.totalBytes = 0L;
        this.initSession();
    }

    /**
     * Converts bytes to time; 64000 bytes at 32 bytes per millisecond gives 2000 ms.
     */
    public final long getRecordedDurationMs() {
        return this.totalBytes / RecordManager.getInstance().getDataLength4Millisecond();
    }

    /**
     * Uses 1006, which onClose excludes from reconnection.
     */
    public final void closeSocket() {
        if (socket != null && !socket.isClosing() && !socket.isClosed()) {
            socket.close(1006);
        }
    }

    /**
     * clientId and requestId are stored only in the callback, together with the server version, so
     * until it fires the fields keep their previous values.
     */
    public final void initSession() {
        final String clientId = ClientIdProvider.getClientId();
        final String requestId = "" + UUID.randomUUID();
        ApiUtil.fetchVoiceByIds("v1.0", clientId, requestId, new BaseObserver() {
            @Override
            public final void onResult(Object o) {
                String version = (String) o;
                AsrSession.this.serverVersion = version;
                AsrSession.this.clientId = clientId;
                AsrSession.this.requestId = requestId;
            }
        });
    }
}
