/*
 * Tests of real-time transcription against stub servers and a microphone fed with a 3-second tone.
 * The record helper authorises the shared user with a given app id, grants the permissions, waits
 * for the recorder singleton to be idle, opens the transcription screen and taps record. The tests
 * then follow text streamed back, the save and upload of the MP3, the offline lists, a refused
 * handshake, a pause and resume across sessions, and the floating bubble. Each test that records
 * ends with finishRecording so that the next one finds the recorder idle.
 */
package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.utils.ast.FloatingViewHelp;
import com.google.gson.JsonObject;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.evledex.asrsdk.utils.AppGotoUtil;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import ixbevio.AstListFragment;
import ixbevio.AstListFragment2;
import ixbevio.RealtimeTranscriptionFragment;
import ixbevio.RecordAudioFragment;
import stubs.AsrServer;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Microphone;
import testsupport.Screen;
import testsupport.Wait;
import unnamed.ApiService;
import unnamed.ApiUtil;
import unnamed.AsrPresenter;
import unnamed.ConvertRecordPresenter;
import unnamed.ConvertRecordPresenter3;
import unnamed.FloatWindow;
import unnamed.RetrofitClient;
import unnamed.StoragePaths;
import unnamed.TipDialog2;
import unnamed.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTranscriptionTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Both run once per class, before any recording starts.
        StubServers.start();
        // the run's microphone: 3 s of a 440 Hz tone at half scale
        Microphone.tone(3);
    }

    /** The real-time page of the transcription screen as the app opens it, recording started. */
    private static RealtimeTranscriptionFragment record(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("ok", AsrAuth.authorise(appId, "u1@corp.example"));
        ToastUtil.toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A recording left by an earlier test must stop first; starting while the shared recorder
        // is busy would not begin a new one.
        Wait.until(() -> RecordManager.getInstance().getState() == RecordHelper.RecordState.IDLE);
        // The Intent is sent from the application, so the next started activity is read from the
        // application's shadow.
        AppGotoUtil.gotoTranscription(0);
        TranscriptionActivity activity = Robolectric.buildActivity(TranscriptionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Tapping record on the live page starts recording and the stream.
        Screen.tap(activity.liveFragment.requireView().findViewById(R.id.bt_record));
        return activity.liveFragment;
    }

    /** Real-time transcription: the streamed audio comes back as text, the saved record's MP3 reaches the server, and the record is listed as a real-time one, offline too. */
    @Test
    public void streamsShowsTextAndSaves() {
        RealtimeTranscriptionFragment fragment = record("YOUR_ASR_APP_ID");
        // the stand-in tells each second it heard and its loudness: a half-scale sine is -9 dB
        Wait.until(() -> fragment.contentView.getText().toString().contains("第2秒"));
        // A sine's RMS is its peak over √2, and 20·log10(0.5/√2) ≈ -9.0, which the server reports
        // as -9.
        assertTrue(fragment.contentView.getText().toString().contains("音量-9分贝"));

        // The title and file name are kept before saving, to find the record on the server and in
        // the lists.
        String name = fragment.voiceTitle;
        String file = ((AsrPresenter) fragment.presenter).fileName;
        Screen.tap(fragment.requireView().findViewById(R.id.bt_save));
        // a slow server: for a second it answers nothing, so the upload cannot end and the screen stays open
        long answering = System.currentTimeMillis() + 1000;
        // The wait runs inside the lock, so for that second the server cannot answer; an activity
        // still open then shows that the screen closes only after the upload ends.
        synchronized (AsrServer.class) {
            Wait.until(() -> System.currentTimeMillis() > answering);
            assertFalse(fragment.requireActivity().isFinishing());
        }
        // After the lock is released, the screen finishes and the saved record, now with an mdcId,
        // appears.
        Wait.until(() -> fragment.requireActivity().isFinishing() && saved(name) != null);
        byte[] mp3;
        synchronized (AsrServer.class) {
            // The uploaded bytes are stored under the record's mdcId.
            mp3 = AsrServer.files.get(saved(name).get("mdcId").getAsString());
            // the record the session made as it started, now with its file
            assertEquals(1, saved(name).get("recordType").getAsInt());
            assertEquals(file, saved(name).get("appFileID").getAsString());
        }
        // More than 1000 bytes, starting with the MP3 frame sync: the first 11 bits are set, 0xff
        // and then the top three bits 0xe0.
        assertTrue(mp3.length > 1000 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);

        // the save ends on the device by removing the recording, the server having it
        Wait.until(() -> !new File(StoragePaths.getAstDir(), file).exists());

        // offline (nothing answers for the server) the lists show what the device keeps: the record on the real-time tab, not among the recordings
        ApiService online = ApiUtil.service;
        // Port 9 on the loopback address has nothing listening, so every API call fails and the
        // lists fall back to what the device stores.
        ApiUtil.service = RetrofitClient.getInstance().retrofit.newBuilder().baseUrl("http://127.0.0.1:9/").build().create(ApiService.class);
        try {
            AstListActivity offline = lists();
            AstListFragment2 recordings = (AstListFragment2) offline.fragments.get(1);
            List<ConvertRecordEntity> recorded = ((ConvertRecordPresenter3) recordings.presenter).records;
            // The recordings tab counts as settled once it has records or hides its list.
            Wait.until(() -> listed(offline, name, file) && (!recorded.isEmpty() || recordings.recyclerView.getVisibility() == View.GONE));
            // The saved file must not appear among the recordings.
            assertTrue(recorded.stream().noneMatch(r -> file.equals(r.getAppFileID())));
        } finally {
            ApiUtil.service = online;
        }

        // listed on the real-time tab of the record lists
        AstListActivity lists = lists();
        // Back online, the server's real-time list includes the saved record.
        Wait.until(() -> listed(lists, name, file));
    }

    /**
     * Opens the list screen on tab 0, the real-time tab.
     */
    private static AstListActivity lists() {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AppGotoUtil.gotoAstListActivity(caller, 0);
        return Robolectric.buildActivity(AstListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * A match needs both the title and the file name, so an older record with the same title does
     * not count.
     */
    private static boolean listed(AstListActivity lists, String name, String file) {
        ConvertRecordPresenter presenter = (ConvertRecordPresenter) ((AstListFragment) lists.fragments.get(0)).presenter;
        return presenter.records.stream().anyMatch(r -> name.equals(r.getVoiceName()) && file.equals(r.getAppFileID()));
    }

    /**
     * Only a record that has an mdcId counts, meaning it has been uploaded; the lock guards the
     * server's list while it is read.
     */
    private static JsonObject saved(String name) {
        synchronized (AsrServer.class) {
            return AsrServer.records.get("u1@corp.example").stream()
                    .filter(r -> name.equals(r.get("voiceName").getAsString()) && r.has("mdcId")).findFirst().orElse(null);
        }
    }

    /** A handshake refused for want of a free channel shows the SDK's notice, whose confirm switches to recording. */
    @Test
    public void refusedHandshakeShowsError() {
        // With this app id the handshake is refused, and the SDK shows a TipDialog2.
        RealtimeTranscriptionFragment fragment = record("YOUR_ASR_TRIAL_ID");
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof TipDialog2 && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("目前实时转写无空余资源\n将为您切换至录音转写模式", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the notice moves the view pager to the page holding RecordAudioFragment.
        Screen.tap(tip.findViewById(R.id.bt_next));
        assertEquals(RecordAudioFragment.class, ((TranscriptionActivity) fragment.requireActivity()).fragments
                .get(((TranscriptionActivity) fragment.requireActivity()).viewPager.getCurrentItem()).getClass());
    }

    /** A pause ends the stream (the stand-in closes the session at its end frame); resuming opens a new session whose text follows on. */
    @Test
    public void pauseEndsSessionAndResumeOpensNewOne() {
        RealtimeTranscriptionFragment fragment = record("YOUR_ASR_APP_ID");
        // Waits until the stream has produced text before pausing.
        Wait.until(() -> fragment.contentView.getText().toString().contains("第1秒4帧"));
        View button = fragment.requireView().findViewById(R.id.bt_record);
        Screen.tap(button);
        // The pause is done once the pausing flag has cleared and the client's socket is closed.
        Wait.until(() -> !fragment.pausing && fragment.asrClient.socket.isClosed());
        // The text so far is kept so the resumed session can be checked against it.
        String paused = fragment.resultBuffer.toString();
        Screen.tap(button);
        // The new session's text follows the kept text, and its count restarts from the first
        // second.
        Wait.until(() -> fragment.resultBuffer.toString().startsWith(paused) && fragment.resultBuffer.toString().replace(paused, "").contains("第1秒"));
        fragment.finishRecording();
    }

    /** The recording bubble: shown once recording goes on behind another screen; a tap reopens the recorder; closing the system dialogs hides it. */
    @Test
    public void bubbleWhileRecordingInBackground() {
        Application app = RuntimeEnvironment.getApplication();
        RealtimeTranscriptionFragment fragment = record("YOUR_ASR_APP_ID");
        // The overlay permission and the overlay setting are both needed for the floating window
        // to show.
        shadowOf(app).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        ShadowSettings.setCanDrawOverlays(true);
        // Back shows a dialog; confirming it leaves the screen while the recording goes on.
        fragment.requireActivity().onBackPressed();
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_next));
        // Another activity comes to the front, which puts the recording behind it and shows the
        // bubble.
        Robolectric.buildActivity(Activity.class).setup();
        FloatWindow bubble = FloatingViewHelp.get().floatWindow;
        assertTrue(bubble.isShowing());

        Screen.tap(bubble.getView());
        // Tapping the bubble starts the transcription screen again.
        assertEquals(TranscriptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // sent here in the system's place: the receiver takes it from senders holding "permission", as the system does
        shadowOf(app).grantPermissions("permission");
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Idling the main looper delivers the broadcast to the receiver, which hides the bubble.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bubble.isShowing());
        // Stops the recording so later tests find the recorder idle.
        fragment.finishRecording();
    }
}
