package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.AudioTranslateDetailActivity;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Random;

import ixbevio.AstListFragment2;
import ixbevio.RecordAudioFragment;
import stubs.AsrServer;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Microphone;
import testsupport.Screen;
import testsupport.Wait;
import unnamed.ApiUtil;
import unnamed.AudioRecordStore;
import unnamed.BaseObserver;
import unnamed.StoragePaths;
import unnamed.ToastUtil;
import unnamed.UploadTaskManager;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
        Microphone.tone(3);
    }

    private static void record(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Record then transcribe: start, pause, resume and save write a file as long as the time recorded; opened as
     * the recording list loads it, it is uploaded for conversion and turns to done through the status polling.
     */
    @Test
    public void recordPauseResumeSaveAndConvert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AsrAuth.authorise();
        // Robolectric's Toast.makeText refuses the null text the SDK's shared toast is made with
        ToastUtil.toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AppGotoUtil.gotoTranscription(1);
        TranscriptionActivity activity = Robolectric.buildActivity(TranscriptionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View view = activity.recordFragment.requireView();
        View start = view.findViewById(R.id.ivRecordStart);
        Screen.tap(start);
        long from = System.currentTimeMillis();
        assertEquals(RecordState.RECORDING, RecordManager.getInstance().getState());
        File file = new File(StoragePaths.getSessionDir() + RecordAudioFragment.Companion.getRecordFileName());
        record(1000);
        Screen.tap(start);
        long recorded = System.currentTimeMillis() - from;
        assertEquals(RecordState.PAUSE, RecordManager.getInstance().getState());
        record(1500);
        Screen.tap(start);
        from = System.currentTimeMillis();
        assertEquals(RecordState.RECORDING, RecordManager.getInstance().getState());
        record(1000);
        Screen.tap(view.findViewById(R.id.ivRecordSave));
        recorded += System.currentTimeMillis() - from;
        Wait.until(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast())
                && RecordManager.getInstance().getState() == RecordState.IDLE);
        byte[] mp3 = Files.readAllBytes(file.toPath());
        long length = mp3Millis(mp3);
        // the recorder hands on 250 ms chunks, dropping the one cut short by the pause and by the stop; the encoder adds up to 100 ms
        assertTrue(recorded + " ms recorded, " + length + " ms saved", length > recorded - 650 && length < recorded + 150);

        ImportAudioDetailActivity detail = upload(file.getName(), (int) length);
        Wait.until(() -> detail.contentLayout.getVisibility() == View.VISIBLE);
        Wait.until(() -> !detail.sectionAdapter.getSections().isEmpty());
        assertEquals("1", field(file.getName(), "voiceStatus"));
        assertArrayEquals(mp3, AsrServer.files.get(field(file.getName(), "path").replaceFirst(".*/", "")));

        // opened from the 录音转写 list, the recording's detail shows its text and no warning under the playable file
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length));
        AppGotoUtil.gotoAstListActivity(activity, 1);
        AstListActivity lists = Robolectric.buildActivity(AstListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((AstListFragment2) lists.fragments.get(1)).recyclerView;
        Wait.until(() -> Screen.row(rows, field(file.getName(), "voiceName")) != null);
        Screen.tap(Screen.row(rows, field(file.getName(), "voiceName")).findViewById(R.id.bt_item));
        AudioTranslateDetailActivity shown = Robolectric.buildActivity(AudioTranslateDetailActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        TextView text = shown.findViewById(R.id.tv_content);
        Wait.until(() -> text.isShown() && text.length() > 0);
        assertEquals(field(file.getName(), "content").trim(), text.getText().toString().replace("\u3000\u3000", "").trim());
        assertEquals("", ((TextView) shown.findViewById(R.id.tvAudioInvalid)).getText().toString());
    }

    /** A recording kept only on the device, opened from the 录音转写 list, is saved to the server; the screen then shows the saved record, done, its text to export. */
    @Test
    public void localRecordingShowsTheSavedRecord() {
        AsrAuth.authorise();
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
        // as the recording screen keeps a recording from its start
        AudioRecordCache cache = new AudioRecordCache(1);
        cache.setAppFileId("local.mp3");
        cache.setVoiceName("本地录音");
        AudioRecordStore.insert(cache);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppGotoUtil.gotoAstListActivity(caller, 1);
        AstListActivity lists = Robolectric.buildActivity(AstListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((AstListFragment2) lists.fragments.get(1)).recyclerView;
        Wait.until(() -> Screen.row(rows, "本地录音") != null);
        Screen.tap(Screen.row(rows, "本地录音").findViewById(R.id.bt_item));
        AudioTranslateDetailActivity shown = Robolectric.buildActivity(AudioTranslateDetailActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        TextView action = shown.findViewById(R.id.tvExportText);
        // saved, the recording is no longer kept on the device and the server has it done
        Wait.until(() -> AudioRecordStore.getCache("local.mp3") == null);
        assertEquals("1", field("local.mp3", "voiceStatus"));
        Wait.until(() -> shown.getString(R.string.export_text).equals(action.getText().toString()));
    }

    /** A file that changed after its upload began is refused at its last chunk: the screen shows the refusal and the record is reported failed. */
    @Test
    public void changedFileIsRefused() throws Exception {
        File file = register("changed.mp3", new byte[20000]);
        ImportAudioDetailActivity detail = upload(file.getName(), 1000);
        // the reply to the upload's start waits for the main looper, so the file changes before its chunk is read
        Files.write(file.toPath(), new byte[1], StandardOpenOption.APPEND);
        Wait.until(() -> "文件信息异常".equals(((TextView) detail.findViewById(R.id.tvTranslateingErrorTip)).getText().toString()));
        Wait.until(() -> "5".equals(field(file.getName(), "voiceStatus")));
    }

    /** An upload cut off by leaving the detail screen goes on from the server's count when the record is uploaded again. */
    @Test
    public void leftUploadResumes() throws Exception {
        byte[] data = new byte[3 * 1048576];
        new Random(1).nextBytes(data);
        File file = register("resumed.mp3", data);
        ImportAudioDetailActivity left = upload(file.getName(), 1000);
        Wait.until(() -> UploadTaskManager.INSTANCE.toTaskId(field(file.getName(), "id")) != null);
        left.finish();
        upload(file.getName(), 1000);
        Wait.until(() -> "1".equals(field(file.getName(), "voiceStatus")));
        assertArrayEquals(data, AsrServer.files.get(field(file.getName(), "path").replaceFirst(".*/", "")));
    }

    /** A file in the session folder with a record of it on the server, as a recording saved before its upload has. */
    private static File register(String name, byte[] data) throws Exception {
        AsrAuth.authorise();
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
        File file = new File(StoragePaths.getSessionDir(), name);
        Files.write(file.toPath(), data);
        RecordAudioRequest request = new RecordAudioRequest();
        request.setAppFileID(name);
        request.setVoiceStatus(0);
        Object[] id = new Object[1];
        ApiUtil.uploadRecordAudio(request, null, new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                id[0] = result;
            }
        });
        Wait.until(() -> id[0] != null);
        return file;
    }

    /** Opens the recording as the recording list loads it and asks for its conversion (Chinese) from the detail screen. */
    private static ImportAudioDetailActivity upload(String appFileID, int millis) {
        ConvertRecordEntity[] saved = new ConvertRecordEntity[1];
        ApiUtil.fetchRecords(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object records) {
                for (ConvertRecordEntity record : (List<ConvertRecordEntity>) records) {
                    saved[0] = appFileID.equals(record.getAppFileID()) ? record : saved[0];
                }
            }
        });
        Wait.until(() -> saved[0] != null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AstMainActivity.Launcher.openByRecordType(caller, 0, saved[0]);
        ImportAudioDetailActivity detail = Robolectric.buildActivity(ImportAudioDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.tvUploadCloudPrepare).performClick();
        Screen.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_items)).getChildAt(0));
        return detail;
    }

    /** A field of the server's record of the file. */
    private static String field(String appFileID, String name) {
        synchronized (AsrServer.class) {
            return AsrServer.records.get("u1@corp.example").stream().filter(r -> appFileID.equals(r.get("appFileID").getAsString()))
                    .findFirst().get().get(name).getAsString();
        }
    }

    /** Milliseconds of audio in an MP3 stream of layer III frames: 1152 samples a frame in MPEG-1, 576 in MPEG-2 and 2.5. */
    private static long mp3Millis(byte[] mp3) {
        int[][] kbps = {{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}, {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}};
        int[][] rates = {{11025, 12000, 8000}, {}, {22050, 24000, 16000}, {44100, 48000, 32000}};
        long samples = 0;
        int rate = 1;
        for (int i = 0; i + 4 <= mp3.length && (mp3[i] & 0xff) == 0xff && (mp3[i + 1] & 0xe0) == 0xe0; ) {
            int version = (mp3[i + 1] >> 3) & 3;
            int perFrame = version == 3 ? 1152 : 576;
            rate = rates[version][(mp3[i + 2] >> 2) & 3];
            i += perFrame / 8 * kbps[version == 3 ? 1 : 0][(mp3[i + 2] >> 4) & 15] * 1000 / rate + ((mp3[i + 2] >> 1) & 1);
            samples += perFrame;
        }
        return samples * 1000 / rate;
    }
}
