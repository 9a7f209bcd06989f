/*
 * Exercises the transcript result screen, plain and chunked audio uploads, the imported-record
 * detail and the local audio picker, under Robolectric against stub servers. Each test authorises
 * first, and the per-test setup restores a usable Toast and a 60 s media duration. record looks a
 * server record up by name and serverText joins its stored words, so assertions read back what the
 * server kept rather than only what a screen shows. Screens are opened through the SDK's own
 * launchers, with open capturing the intent they start. Robolectric's main looper is idled or
 * advanced by hand wherever timers or posted work must run.
 */
package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;
import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.AstResultActivity2;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;
import com.evledex.asrsdk.ui.audiopicker.ui.browser.LocalAudioBrowserActivity;
import com.evledex.asrsdk.ui.audiopicker.ui.picker.LocalAudioFilePickerActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ixbevio.AstItemAdapter;
import stubs.AsrServer;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.EmailShare;
import testsupport.Screen;
import testsupport.ShadowPlaybackSpeed;
import testsupport.Wait;
import unnamed.ApiUtil;
import unnamed.AudioFile;
import unnamed.AudioFileItem;
import unnamed.BaseObserver;
import unnamed.ChunkUploadListener;
import unnamed.ImportAudioPresenter;
import unnamed.SpeechResultPresenter;
import unnamed.StoragePaths;
import unnamed.ToastUtil;
import unnamed.UploadFileManager;
import unnamed.UploadManager;

/** Issue 11: the transcript result, upload, imported-record detail and local audio import. */
@RunWith(RobolectricTestRunner.class)
public class ResultAndImportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void toast() {
        // Robolectric's Toast.makeText refuses the null text ToastUtil starts its toast with (a device takes it).
        ToastUtil.toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
        Screen.clearLastTap();
        // Every media source reports 60000 ms, long enough for the result screen's 5 s skips in
        // either direction.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * The caller is only built, not created: it serves as the context the launcher starts from,
     * and its shadow returns the intent, which the test then builds into the real screen.
     */
    private Intent open(java.util.function.Consumer<Activity> go) {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        go.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    private void authorise() {
        // Fails the test at once unless the stub authorisation answers ok.
        assertEquals("ok", AsrAuth.authorise());
    }

    private static ConvertRecordEntity record(String name) {
        // Reads the record list synchronously with the arguments (1, 50, 0) and returns the first
        // record whose voiceName equals name exactly; a record not in that list ends in the
        // AssertionError below.
        for (ConvertRecordEntity record : ApiUtil.getService().fetchRecordList(1, 50, 0).blockingFirst().getResult().getList()) {
            if (name.equals(record.getVoiceName())) {
                return record;
            }
        }
        throw new AssertionError("no record " + name);
    }

    private static String serverText(String id) {
        StringBuilder text = new StringBuilder();
        // Concatenates each word's content in the order the server lists them, so an edited
        // section can be found as a substring.
        for (ResultVoice.ResultDtoListBean word : ApiUtil.getService().fetchVoiceContent(id).blockingFirst().getResult().getResultDtoList()) {
            text.append(word.getContent());
        }
        return text.toString();
    }

    /** Job 50: a record opens with its sections; playback time and a keyword highlight them; an edit, a rename, a Word export and an e-mail share reach the server. */
    @Test
    @Config(shadows = ShadowPlaybackSpeed.class)
    public void resultOpensEditsRenamesAndExports() throws Exception {
        authorise();
        ConvertRecordEntity record = record("周例会");
        // the recording this device made
        File audio = new File(record.getVoiceFilePath());
        // The folder may not exist yet; without mkdirs the write below would fail.
        audio.getParentFile().mkdirs();
        // 1000 zero bytes are enough for a local file to exist at the record's path.
        Files.write(audio.toPath(), new byte[1000]);
        Intent intent = open(c -> AppGotoUtil.gotoAstResultActivity(c, record, 0));
        AstResultActivity2 activity = Robolectric.buildActivity(AstResultActivity2.class, intent).setup().get();
        SpeechResultPresenter presenter = (SpeechResultPresenter) activity.presenter;
        // hasResult turns true once the presenter has the record's text; idling the looper then
        // lets the rows bind before the first one is read.
        Wait.until(() -> presenter.hasResult);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        assertEquals("本周重点是季度总结和下季度计划。", ((TextView) Screen.shown(rows.getChildAt(0).findViewById(R.id.tv_section_content))).getText().toString());

        // playback: the 500 ms ticks move the time and the highlighted text with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.tap(activity.findViewById(R.id.bt_play));
        // 1600 ms covers three 500 ms ticks, and by then the highlight lies in the first section.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(activity.player.isPlaying());
        assertEquals("本周重点是季度总结和下季度计划。", activity.searchHelper.getHighlightText());
        // Pauses again, so the skip loop starts from a paused player.
        Screen.tap(activity.findViewById(R.id.bt_play));
        // while paused, 前进5秒 and 后退5秒 resume 5 s after or before the paused spot
        for (int skip : new int[] {R.id.bt_player_next, R.id.bt_player_prev}) {
            // lastPosition is where the pause left off. For example, paused at 1600 ms, 前进5秒 must
            // resume near 6600 ms, and after pausing there 后退5秒 near 1600 ms, each within 100 ms.
            int paused = activity.lastPosition;
            Screen.tap(activity.findViewById(skip));
            assertTrue(activity.player.isPlaying());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(paused + (skip == R.id.bt_player_next ? 5000 : -5000), activity.player.getCurrentPosition(), 100);
            // Pausing after each skip keeps the next pass starting from a pause.
            Screen.tap(activity.findViewById(R.id.bt_play));
        }
        activity.searchHelper.search("季度");
        // The first section alone holds 季度 twice (季度总结, 下季度计划), so no other section may contain
        // it.
        assertEquals(2, activity.searchHelper.matchCount);

        List<ResultVoice.ResultDtoListBean> words = new ArrayList<>();
        // A single word stands for the section's whole edited text.
        words.add(new ResultVoice.ResultDtoListBean().setContent("会议改到周五。").setWp("n"));
        AstResultActivity2.submitSection(activity, "会议改到周五。", words, 0);
        // Checked on the server, so the edit must have been submitted, not only shown.
        Wait.until(() -> serverText(record.getId()).contains("会议改到周五"));

        presenter.renameVoiceRemote(record.getId(), "周例会纪要");
        Wait.until(() -> "周例会纪要".equals(activity.getTitleText()));
        // The renamed record keeps its id: the rename changes the existing record rather than
        // adding a new one.
        assertEquals(record.getId(), record("周例会纪要").getId());

        String[] path = new String[1];
        // The observer receives the path of the written Word file, and a non-empty file at that
        // path proves the download.
        ApiUtil.fetchDetail(record.getId(), StoragePaths.getWordDir() + "纪要.docx", "1", new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object file) {
                path[0] = (String) file;
            }
        });
        Wait.until(() -> path[0] != null);
        assertTrue(new File(path[0]).length() > 0);

        // with the word filter switched off, the e-mail share asks for the unfiltered text (type 1)
        Screen.tap(activity.findViewById(R.id.switch_filter));
        // With the permission granted, requestStoragePermission brings up the share menu, and its
        // first row leads to the e-mail share that EmailShare completes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AstResultActivity2.requestStoragePermission(activity);
        Screen.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_items)).getChildAt(0));
        EmailShare.sendToFirstContact(record.getId());
        // get() fails if no share for this record reached the server.
        assertEquals(1, AsrServer.shares.stream().filter(s -> record.getId().equals(s.get("sourceDataId").getAsString())).findFirst().get().get("type").getAsInt());
    }

    /** Job 51: an audio upload reports its progress and ends stored on the server. */
    @Test
    public void uploadReportsProgress() throws Exception {
        authorise();
        // 300000 zero bytes; the url also serves as the key under which UploadManager tracks the
        // task.
        File audio = new File(StoragePaths.getRootDir(), "upload.mp3");
        Files.write(audio.toPath(), new byte[300000]);
        String url = unnamed.ApiConfig.baseUrl + "cmmo-mdc/file/upload?time=1";
        String id = record("客户回访").getId();
        Object[] uploaded = new Object[1];
        BaseObserver<Object> done = new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object file) {
                uploaded[0] = file;
            }
        };
        UploadManager.uploadFile(id, url, audio, done);
        Wait.until(() -> uploaded[0] != null);
        // The task found under that key reports progress 100 once the observer has fired.
        assertEquals(100, UploadManager.findTaskByKey(url).progress);

        // the record then goes up (as UploadCallback sends it); the task is finished, so the record's audio can go up again
        RecordAudioRequest request = new RecordAudioRequest();
        request.setId(id);
        // The same observer is reused, so its slot is cleared before each wait.
        uploaded[0] = null;
        UploadManager.upload(request, done);
        Wait.until(() -> uploaded[0] != null);
        // Runs main-looper work posted on completion before the next upload is tried.
        shadowOf(Looper.getMainLooper()).idle();
        uploaded[0] = null;
        // A new url gives a new task key for the same record's audio, and that upload must
        // complete too.
        UploadManager.uploadFile(id, url + "2", audio, done);
        Wait.until(() -> uploaded[0] != null);
    }

    /** Job 52: a chunked upload cut off after its first chunk resumes from the server's count; one section task is accepted and another rejected. */
    @Test
    public void chunkUploadResumesAndTasksMove() throws Exception {
        authorise();
        File audio = new File(StoragePaths.getRootDir(), "long.mp3");
        // 2.5 MiB of seeded random bytes, more than the 1 MiB at which the first upload is cut.
        byte[] data = new byte[(int) (2.5 * 1048576)];
        new Random(1).nextBytes(data);
        Files.write(audio.toPath(), data);
        long[] task = new long[1];
        String[] url = new String[1];
        UploadFileManager manager = UploadFileManager.getInstance();
        manager.createUploadFile(audio.getPath(), new Listener() {
            @Override
            public void onTaskCreated(long taskId) {
                task[0] = taskId;
            }

            @Override
            public void onUploadProgress(long taskId, long current, long total) {
                // Cancels from the progress callback once 1 MiB has gone up, cutting the upload
                // off after its first chunk.
                if (current >= 1048576) {
                    manager.cancelRequest(taskId);
                }
            }
        });
        // Both the task id and an empty tasks map are awaited, so the cancelled task is gone
        // before it is continued.
        Wait.until(() -> task[0] != 0 && manager.tasks.isEmpty());
        // The server counted one chunk, and that count is where continuing must pick up.
        assertEquals(1, ApiUtil.getService().fetchVoiceById(task[0]).blockingFirst().getResult().getUploadNo());
        // Continuing under the same task id sends the rest; Listener turns any reported error into
        // an AssertionError.
        manager.continueUploadFile(audio.getPath(), task[0], new Listener() {
            @Override
            public void onUploadSuccess(long taskId, String fileUrl) {
                url[0] = fileUrl;
            }
        });
        Wait.until(() -> url[0] != null);

        ConvertRecordEntity record = record("季度汇报分派");
        Intent intent = open(c -> AppGotoUtil.gotoImportAudioDetailActivity(c, record, 0, false));
        ImportAudioDetailActivity activity = Robolectric.buildActivity(ImportAudioDetailActivity.class, intent).setup().get();
        ImportAudioPresenter presenter = (ImportAudioPresenter) activity.presenter;
        // voice is set once the presenter has loaded the record, and the rows follow.
        Wait.until(() -> presenter.voice != null);
        RecyclerView sections = activity.findViewById(R.id.rv_content);
        // Rows carry the two ideographic-space indent, so the text is matched together with it.
        Wait.until(() -> Screen.row(sections, "\u3000\u3000第二部分由李四校对。") != null);
        int[] done = new int[1];
        // Each callback bumps the counter, and the wait below needs both before the server is
        // read.
        presenter.rejectDispatch("u100", "1", o -> done[0]++);
        presenter.rejectDispatch("u101", "2", o -> done[0]++);
        Wait.until(() -> done[0] == 2);
        List<VoiceSectionVar> vars = ApiUtil.getService().fetchVoiceContent(record.getId()).blockingFirst().getResult().getVar();
        // The value passed as the second argument comes back as each section's isReject, and the
        // second section's status is 0.
        assertEquals(1, (int) vars.get(0).isReject());
        assertEquals(2, (int) vars.get(1).isReject());
        assertEquals(0, vars.get(1).getStatus());
    }

    /** Job 53: an audio file in Download is found by the scan and imported; one larger than the free space is refused. */
    @Test
    public void localAudioIsFoundImportedAndTooBigRefused() throws Exception {
        authorise();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        // A 50000-byte file placed in Download under external storage for the picker's scan to
        // find.
        Files.write(new File(download, "部门会议.mp3").toPath(), new byte[50000]);
        LocalAudioFilePickerActivity activity = Robolectric.buildActivity(LocalAudioFilePickerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAudio);
        Wait.until(() -> Screen.row(list, "部门会议.mp3") != null);
        View row = Screen.row(list, "部门会议.mp3");
        // The adapter item at the row's position carries the AudioFile the picker built, and its
        // sourceName must read 下载.
        AudioFile audioFile = ((AudioFileItem) ((AstItemAdapter<?, ?>) list.getAdapter()).getData().get(list.getChildAdapterPosition(row))).getAudioFile();
        assertEquals("下载", audioFile.sourceName);

        // StatFs for the SDK root reports 100 blocks with 10 free and available, and the file is
        // refused. With 100000 of each on the next lines, the same file passes.
        ShadowStatFs.registerStats(new File(StoragePaths.getRootDir()), 100, 10, 10);
        assertFalse(audioFile.checkImportable(activity).getFirst());
        ShadowStatFs.registerStats(new File(StoragePaths.getRootDir()), 100000, 100000, 100000);
        assertTrue(audioFile.checkImportable(activity).getFirst());

        // the folder browser: Download opens with its path row and the file in it
        Screen.tap(activity.rightMoreView);
        LocalAudioBrowserActivity browser = Robolectric.buildActivity(LocalAudioBrowserActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView folders = browser.findViewById(R.id.rvFolder);
        Wait.until(() -> Screen.row(folders, "Download") != null);
        Screen.tap(Screen.row(folders, "Download"));
        // Opening Download adds it to the path history row and lists the file inside it.
        Wait.until(() -> Screen.row(browser.findViewById(R.id.rvBrowserHistory), "Download") != null && Screen.row(folders, "部门会议.mp3") != null);

        // the SDK ignores a tap within 500 ms of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The picker's row is tapped, then the confirm button of the dialog it opens; the picker
        // finishes once the import is done.
        Screen.tap(row);
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        Wait.until(activity::isFinishing);
        // Index 0 is taken as the newest record; its name, recordType 2 and fileType 1 mark it as
        // the import.
        ConvertRecordEntity newest = ApiUtil.getService().fetchRecordList(1, 50, 0).blockingFirst().getResult().getList().get(0);
        assertTrue(newest.getVoiceName().contains("音频导入"));
        assertEquals(2, newest.getRecordType());
        assertEquals(1, newest.getFileType());

        // opened as the lists open it, the imported file uploads from its detail for conversion
        ImportAudioDetailActivity detail = Robolectric.buildActivity(ImportAudioDetailActivity.class,
                open(c -> AstMainActivity.Launcher.openByRecordType(c, 0, newest))).setup().get();
        Screen.tap(detail.findViewById(R.id.tvUploadCloudPrepare));
        Screen.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_items)).getChildAt(0));
        // Polls the server list until this record's voiceStatus is 1 or 2.
        Wait.until(() -> ApiUtil.getService().fetchRecordList(1, 50, 0).blockingFirst().getResult().getList().stream()
                .anyMatch(r -> r.getId().equals(newest.getId()) && (r.getVoiceStatus() == 2 || r.getVoiceStatus() == 1)));
    }

    /** A chunk-upload listener that ignores what a test does not watch. */
    private abstract static class Listener implements ChunkUploadListener {
        @Override
        public void onTaskCreated(long taskId) {
        }

        @Override
        public void onUploadProgress(long taskId, long current, long total) {
        }

        @Override
        public void onUploadSuccess(long taskId, String fileUrl) {
        }

        @Override
        public void onUploadFinished(long taskId, String fileUrl) {
        }

        @Override
        public void onError(String errorCode, String message, long taskId) {
            // Any error reported by the chunk upload becomes an AssertionError carrying the
            // message, so a subclass that only watches progress still fails loudly on the thread
            // that reports it.
            throw new AssertionError(message);
        }
    }
}
