package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ixbevio.RecordAudioFragment;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Wait;
import unnamed.StoragePaths;
import unnamed.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    private static void record(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Record then transcribe: start, pause, resume and save write the file and hand it on for conversion. */
    @Test
    public void recordPauseResumeSave() throws Exception {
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
        start.performClick();
        assertEquals(RecordState.RECORDING, RecordManager.getInstance().getState());
        File file = new File(StoragePaths.getSessionDir() + RecordAudioFragment.Companion.getRecordFileName());
        record(500);
        start.performClick();
        assertEquals(RecordState.PAUSE, RecordManager.getInstance().getState());
        start.performClick();
        assertEquals(RecordState.RECORDING, RecordManager.getInstance().getState());
        record(500);

        view.findViewById(R.id.ivRecordSave).performClick();
        Wait.until(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.length() > 0);
    }
}
