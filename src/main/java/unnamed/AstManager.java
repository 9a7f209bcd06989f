package unnamed;

import com.evledex.asrsdk.bean.Aiist;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recognition of the voice quick input: the microphone's audio goes to a recognition session
 * (AsrSession) and its results, connection and end go to the registered listeners.
 */
public final class AstManager {
    private static final List<AstServiceListener> listeners = new ArrayList<>();
    private static AsrSession session;
    private static RecordDataListener recordCallback;

    public static synchronized void prepare() {
        if (session == null) {
            session = new AsrSession();
        }
    }

    /** The listener that replaces the others. */
    public static synchronized void setListener(AstServiceListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public static synchronized void addListener(AstServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Also handed the recorded audio, when set. */
    public static void setRecordCallback(RecordDataListener callback) {
        recordCallback = callback;
    }

    public static synchronized void connect() {
        prepare();
        for (AstServiceListener listener : new ArrayList<>(listeners)) {
            listener.onConnectAstService();
        }
        session.listener = new AsrCallback<Aiist>() {
            @Override
            public void onConnected() {
                for (AstServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onConnectAstServiceSuccessfully();
                }
            }

            @Override
            public void onDisconnected(String reason) {
                for (AstServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onConnectAstServiceFailed();
                }
            }

            @Override
            public void onResult(Aiist result) {
                for (AstServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveAstResult(result);
                    if (result.isEndFlag()) {
                        listener.onReceiveAstResultEnd();
                    }
                }
            }
        };
        session.start();
    }

    /** Records from the microphone and streams the audio to the session. */
    public static synchronized void startListening() {
        if (session == null) {
            connect();
        }
        RecordManager recorder = RecordManager.getInstance();
        recorder.setRecordDataListener(data -> {
            for (byte b : data) {
                if (!session.audioQueue.offer(b)) {
                    session.audioQueue.poll();
                    session.audioQueue.offer(b);
                }
            }
            session.totalBytes += data.length;
            if (recordCallback != null) {
                recordCallback.onData(data);
            }
        });
        session.startRecording();
        recorder.start(new File(StoragePaths.getAstDir(), "quick_input_" + System.currentTimeMillis()).getAbsolutePath());
    }

    public static void startRecognize() {
        startListening();
    }

    /** Stops the microphone; the session sends the audio still queued, then its end frame. */
    public static synchronized void stopListening() {
        RecordManager.getInstance().stop();
        if (session != null) {
            session.stopSending();
        }
    }

    public static void stopRecognize() {
        stopListening();
    }

    /** The session's final result has come: the connection is closed. */
    public static synchronized void finishListening() {
        if (session != null) {
            session.stopAndDisconnect();
        }
    }

    public static synchronized void switchToChinese() {
        prepare();
        session.setLanguage("cn");
    }

    public static synchronized void switchToEnglish() {
        prepare();
        session.setLanguage("en");
    }

    /** Stops recording and drops the session; the next connect starts a new one. */
    public static synchronized void release() {
        RecordManager.getInstance().stop();
        if (session != null) {
            session.reset();
            session = null;
        }
    }
}
