/*
 * Covers the voice shorthand note screen and the quick-input dialog a host registers, with
 * dictation coming from the test microphone through the stub servers. Each test authorises,
 * installs a usable Toast and grants recording and storage permissions first. open starts the note
 * screen from a bare host activity with an optional note id, and both note tests pass null to get
 * an empty note. Dictated text is recognised by its leading 第1秒, and waits poll widgets and
 * presenter flags because recognition runs off the test thread. dictate drives one full dictation
 * in the dialog and is run repeatedly on the same dialog instance.
 */
package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evledex.asrsdk.ui.VoiceListActivity;
import com.evledex.asrsdk.ui.dialog.VoiceQuickInputDialog;
import com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.EmailShare;
import testsupport.Microphone;
import testsupport.ShadowGifInfoHandle;
import testsupport.Screen;
import testsupport.Wait;
import unnamed.ChoiceMenuDialog;
import unnamed.StoragePaths;
import unnamed.ToastUtil;
import unnamed.VoiceQuickInputPresenter;

/** Issue 12: the voice shorthand screen and the host's quick-input dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class VoiceShorthandTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
        Microphone.tone(2);
    }

    @Before
    public void authorise() {
        // Fails at once unless authorisation answers ok; every screen here talks to the stub
        // servers.
        assertEquals("ok", AsrAuth.authorise());
        // Robolectric's Toast.makeText refuses the null text ToastUtil starts its toast with (a device takes it).
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static VoiceQuickInputActivity open(String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent started from the host is captured and built into the note screen.
        VoiceQuickInputActivity.Companion.start(host, id);
        return Robolectric.buildActivity(VoiceQuickInputActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Job 55: a note is dictated, edited, saved, exported to Word and shared by e-mail, then edited again, saved on leaving, listed and read back. */
    @Test
    public void noteIsDictatedSavedExportedEditedAndReadBack() throws Exception {
        VoiceQuickInputActivity note = open(null);
        EditText content = note.findViewById(R.id.etContent);
        // a tap on the input starts the dictation, a tap on the recording area ends it
        View input = Screen.shown(note.findViewById(R.id.llInput));
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The stub recognition yields text beginning with 第1秒, which shows the dictation reached
        // the field.
        Wait.until(() -> content.getText().toString().contains("第1秒"));
        Screen.tap(note.findViewById(R.id.rl_recording));
        VoiceQuickInputPresenter presenter = (VoiceQuickInputPresenter) note.presenter;
        // getRecording turning false means the stop has taken effect, so the text read next is
        // final.
        Wait.until(() -> !presenter.getRecording());
        String dictated = content.getText().toString();
        assertTrue(dictated, dictated.startsWith("第1秒"));
        ((EditText) note.findViewById(R.id.etRecordTitle)).setText("周会速记");
        content.setText(dictated + "周五发布新版本");
        Screen.tap(note.findViewById(R.id.tvRightConfirm));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ChoiceMenuDialog);
        // Row 1 of the menu is the Word export; row 0, tapped further down, is the e-mail share.
        Screen.tap(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_items)).getChildAt(1));
        // the Word file comes from the server and is offered for sharing
        Wait.until(() -> shadowOf(note).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(note).getNextStartedActivity().getAction());
        byte[] word = Files.readAllBytes(new File(StoragePaths.getWordDir() + "周会速记.docx").toPath());
        // A .docx file is a ZIP archive, which starts with the bytes PK; ISO-8859-1 maps each byte
        // to one char.
        assertEquals("PK", new String(word, 0, 2, StandardCharsets.ISO_8859_1));
        Screen.tap(note.findViewById(R.id.tvRightConfirm));
        // isShowing is awaited as well, since the menu from the export may still be the latest
        // dialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ChoiceMenuDialog && ShadowDialog.getLatestDialog().isShowing());
        Screen.tap(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_items)).getChildAt(0));
        // The note's server id identifies the share that EmailShare completes.
        EmailShare.sendToFirstContact(String.valueOf(presenter.getVoiceQuickEntity().getId()));

        // This edit is never confirmed: leaving with back must save it, which the read-back below
        // checks.
        content.setText(dictated + "周五发布新版本，周一复盘");
        note.onBackPressed();
        Wait.until(note::isFinishing);

        // listed under the SDK list's 语音速记 screening, and opened from there
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        VoiceListActivity.Companion.start(caller);
        VoiceListActivity list = Robolectric.buildActivity(VoiceListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Screen.tap(list.findViewById(R.id.ivRightScreening));
        // The filter popup is taken as the application's latest popup window, and its 语音速记 entry
        // is tapped.
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_voice_shorthand));
        Wait.until(() -> Screen.row(list.findViewById(R.id.rvList), "周会速记") != null);
        Screen.clearLastTap();
        Screen.tap(Screen.row(list.findViewById(R.id.rvList), "周会速记"));
        VoiceQuickInputActivity again = Robolectric.buildActivity(VoiceQuickInputActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText readBack = again.findViewById(R.id.etContent);
        // Waits for the content to load from the server, then checks that both the unconfirmed
        // edit and the title came back.
        Wait.until(() -> readBack.getText().toString().equals(dictated + "周五发布新版本，周一复盘"));
        assertEquals("周会速记", ((EditText) again.findViewById(R.id.etRecordTitle)).getText().toString());
    }

    /** Job 55: typing with the keyboard up, the cursor put at the very start of the note's text, a dictation goes in before its first character. */
    @Test
    public void dictationGoesInAtCursorAtStart() {
        VoiceQuickInputActivity note = open(null);
        EditText content = note.findViewById(R.id.etContent);
        // the soft keyboard comes up: the window's visible frame (the display's, under Robolectric) loses its lower 800 px
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(1920 - 800);
        note.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        content.setText("周五发布");
        // The cursor is placed at 0, before 周五发布.
        content.setSelection(0);
        View input = Screen.shown(note.findViewById(R.id.llInput));
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Wait.until(() -> content.getText().toString().contains("第1秒"));
        Screen.tap(note.findViewById(R.id.rl_recording));
        Wait.until(() -> !((VoiceQuickInputPresenter) note.presenter).getRecording());
        String dictated = content.getText().toString();
        // Starting with 第1秒 and ending with 周五发布 shows the dictation was inserted at the cursor
        // rather than appended.
        assertTrue(dictated, dictated.startsWith("第1秒") && dictated.endsWith("周五发布"));
    }

    private static void dictate(VoiceQuickInputDialog dialog) {
        EditText content = dialog.findViewById(R.id.etContent);
        TextView send = dialog.findViewById(R.id.tvComplete);
        // Cleared first, so the 第1秒 check below sees only this dictation's text.
        content.setText("");
        // the mic is tapped until a dictation starts (the send label goes blank): none starts within 1.35 s of the last wave change
        long[] tap = {0};
        Wait.until(() -> {
            if (System.currentTimeMillis() - tap[0] > 600) {
                tap[0] = System.currentTimeMillis();
                dialog.findViewById(R.id.ivMic).performClick();
            }
            return send.getText().length() == 0;
        });
        Wait.until(() -> content.getText().toString().contains("第1秒"));
        // the shown stop control ends each dictation, the first (on the connection made as the dialog was built) too
        Screen.tap(dialog.findViewById(R.id.bottomMaskView));
        // 发送 returning to the label shows the dictation has ended and its text can be sent.
        Wait.until(() -> "发送".contentEquals(send.getText()));
    }

    /** Job 56: the host registers the quick-input dialog; each dictation, the first and one after another, is heard and ended by its control, and its text reaches the host's listener on "send", also when the dialog is shown again. */
    @Test
    public void quickInputDialogHandsTextToHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] done = new String[1];
        // Registering shows the dialog over the host; the listener receives the text when send is
        // tapped.
        AsrInit.registerVoiceQuickInputDialog(host, new AsrInit.AsrVoiceQuickClickConfirmListener() {
            @Override
            public void onClickDone(String text) {
                done[0] = text;
            }
        });
        VoiceQuickInputDialog dialog = AsrInit.getVoiceQuickInputDialog();
        assertTrue(dialog.isShowing());
        TextView send = dialog.findViewById(R.id.tvComplete);
        // the dialog connects as it is built, then invites a dictation
        TextView hint = dialog.findViewById(R.id.tvInput);
        Wait.until(() -> "点击话筒开始转写".contentEquals(hint.getText()));
        // Two dictations in a row: each dictate clears the field, so what send hands over is the
        // second one's text.
        for (int dictation = 0; dictation < 2; dictation++) {
            dictate(dialog);
        }
        Screen.tap(send);
        assertTrue(done[0], done[0].startsWith("第1秒"));
        // Send also dismisses the dialog.
        assertFalse(dialog.isShowing());
        // shown again, it takes and sends another dictation
        done[0] = null;
        // The same dialog instance is shown again, so the views looked up earlier still belong to
        // it.
        AsrInit.showVoiceQuickInputDialog();
        dictate(dialog);
        Screen.tap(send);
        assertTrue(done[0], done[0].startsWith("第1秒"));
        assertFalse(dialog.isShowing());
    }
}
