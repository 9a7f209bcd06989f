/*
 * Exercises the speech SDK's rating and dispatch screens under Robolectric against stub servers,
 * with a user authorised before each test. Helpers open a record's result screen from a real
 * intent, open its dispatch dialog from the more menu, pick members, and look up or add records on
 * the stub ASR server. The tests rate a transcript, dispatch a record to four people with a
 * deadline and read the tasks back from the server, check how unequal sections are shared, send a
 * reminder for a dispatched task from the record list, and refuse an empty selection. Taps go
 * through Screen.tap and waits through Wait.until, since loads finish asynchronously.
 */
package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchTaskBean;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.SplitSectionBean;
import com.evledex.asrsdk.ui.AstResultActivity2;
import com.evledex.asrsdk.ui.VoiceListActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import ixbevio.AppraiseDialog;
import stubs.AsrServer;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Screen;
import testsupport.Wait;
import unnamed.ApiUtil;
import unnamed.DispatchContactDialog;
import unnamed.DispatchDialog;
import unnamed.SpeechResultPresenter;
import unnamed.ToastUtil;

/** Issue 12: rating a transcript and dispatching it to colleagues. */
@RunWith(RobolectricTestRunner.class)
public class RatingAndDispatchTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void authorise() {
        // Every test starts signed in; the authorisation must answer "ok".
        assertEquals("ok", AsrAuth.authorise());
        // Robolectric's Toast.makeText refuses the null text ToastUtil starts its toast with (a device takes it).
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
        // Robolectric's media player reports every source as 60000 ms long with no preparation
        // delay, so each record's audio plays as one minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void click(RecyclerView list, int position) {
        // The holder exists only once the list has laid out that position.
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        Screen.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Opens the record's result screen (its audio file in place) and its dispatch dialog from the "more" menu. */
    private static DispatchDialog openDispatch(ConvertRecordEntity record) throws Exception {
        // The record's voice file is created with 20000 zero bytes, its folder made first, so the
        // result screen finds the audio in place.
        new File(record.getVoiceFilePath()).getParentFile().mkdirs();
        Files.write(new File(record.getVoiceFilePath()).toPath(), new byte[20000]);
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AppGotoUtil.gotoAstResultActivity(caller, record, 0);
        // The intent the caller started is replayed into a real AstResultActivity2, so the screen
        // gets the same extras a launch from the app gives.
        AstResultActivity2 activity = Robolectric.buildActivity(AstResultActivity2.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The test waits for the presenter's hasResult before opening the more menu.
        Wait.until(() -> ((SpeechResultPresenter) activity.presenter).hasResult);
        Screen.tap(activity.findViewById(R.id.ivRightMore));
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_task_dispatch));
        Wait.until(() -> AstResultActivity2.getDispatchDialog(activity) != null);
        return AstResultActivity2.getDispatchDialog(activity);
    }

    /** The saved group (two members) and two people picked in the contact dialog make four members. */
    private static void pickSavedGroupAndTwoPeople(DispatchDialog dialog) {
        Wait.until(() -> !dialog.combinationView.combinationList.isEmpty());
        // Position 1 in the combination list is the saved group of two.
        click(dialog.combinationView.findViewById(R.id.rv_combination), 1);
        Screen.tap(dialog.customMemberView);
        DispatchContactDialog contacts = (DispatchContactDialog) ShadowDialog.getLatestDialog();
        // The first two users in the contact dialog are picked and confirmed; with the group's
        // two, four members are expected.
        click(contacts.presenter.userList, 0);
        click(contacts.presenter.userList, 1);
        Screen.tap(contacts.confirmView);
        assertEquals(4, dialog.memberListView.getMembers().size());
    }

    private static ConvertRecordEntity record(String name) {
        // Page 1 of up to 50 records is searched by voice name; a name not found fails the test.
        for (ConvertRecordEntity record : ApiUtil.getService().fetchRecordList(1, 50, 0).blockingFirst().getResult().getList()) {
            if (name.equals(record.getVoiceName())) {
                return record;
            }
        }
        throw new AssertionError("no record " + name);
    }

    /** A one-minute record of the signed-in user, done, added to the server's records. */
    private static JsonObject addRecord(String id, String name, int type, String content) {
        // The fields mirror a server record: voice status 1 and a length of 60 seconds.
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("appFileID", "file" + id + ".mp3");
        record.addProperty("userId", "u1@corp.example");
        record.addProperty("voiceName", name);
        record.addProperty("recordType", type);
        record.addProperty("voiceStatus", 1);
        record.addProperty("voiceTime", 60);
        record.addProperty("createTime", "2024-03-09 09:00:00");
        record.addProperty("content", content);
        // The AsrServer class lock is held while appending to the user's record list on the stub
        // server.
        synchronized (AsrServer.class) {
            AsrServer.records.get("u1@corp.example").add(record);
        }
        // The same object is returned, so later changes to it show up on the server.
        return record;
    }

    /** Job 59: the second level ("比较准", score 3) is chosen in the rating dialog and stored on the server. */
    @Test
    public void ratingIsStored() {
        ConvertRecordEntity record = record("客户回访");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] chosen = new String[1];
        AppraiseDialog dialog = new AppraiseDialog(host, record, (image, title) -> chosen[0] = title, () -> { });
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.rvList);
        // Position 1 is the second rating level; its title reaches the callback and score 3 is
        // expected on the server.
        click(list, 1);
        Screen.tap(dialog.findViewById(R.id.tvAppraise));
        assertEquals("比较准", chosen[0]);
        Wait.until(() -> Integer.valueOf(3).equals(AsrServer.ratings.get(record.getId())));
    }

    /** Job 58: a saved group and two people picked in the contact dialog get the record's task with the date chosen; the server holds it. */
    @Test
    public void taskIsDispatchedToPeopleAndSavedGroup() throws Exception {
        ConvertRecordEntity record = record("项目评审录音");
        DispatchDialog dialog = openDispatch(record);
        pickSavedGroupAndTwoPeople(dialog);

        // The first tap leads on from member choice to the section split and the second to the
        // date wheel; the third submits.
        Screen.tap(dialog.nextStepView);
        Screen.tap(dialog.nextStepView);
        dialog.dayWheel.setCurrentItem(2);
        // The third day's date string is kept to match against the stored deadlines.
        String date = dialog.dayInfos.get(2).getDateStr();
        Screen.tap(dialog.nextStepView);
        Wait.until(() -> "分派完成".equals(dialog.statusTitleView.getText().toString()));

        // The dispatch detail is read straight from the stub server; the user names must come back
        // in the asserted order and every deadline must begin with the chosen date.
        List<DispatchTaskBean> tasks = ApiUtil.getService().getDispatchDetail(new DispatchTaskRequest(record.getId(), "1")).blockingFirst().getResult().getEdit();
        assertEquals("[王五, 赵六, 张三, 李四]", tasks.stream().map(DispatchTaskBean::getUserName).collect(Collectors.toList()).toString());
        assertTrue(tasks.stream().allMatch(task -> task.getDeadlines().startsWith(date)));
    }

    /** Job 58: sections of very unequal length (1, 1, 1, 1 and 200 words) shared among four people: the first takes the short run, the second the long one, the other two none. */
    @Test
    public void unequalSectionsAreSharedAmongFourPeople() throws Exception {
        // Five sections, split on line breaks: four of one character and one of 200.
        addRecord("5801", "分段不均录音", 2, "一\n二\n三\n四\n" + "长".repeat(200));
        DispatchDialog dialog = openDispatch(record("分段不均录音"));
        pickSavedGroupAndTwoPeople(dialog);

        Screen.tap(dialog.nextStepView);
        // Each entry counts one person's sections: four short ones, then the long one, then none
        // for the last two.
        assertEquals("[4, 1, 0, 0]", dialog.sectionSplitter.getData().stream().map(split -> ((SplitSectionBean) split).getSectionList().size()).collect(Collectors.toList()).toString());
    }

    /** Job 58 from the record list: the text reminder tapped on a dispatched task reaches that task's person. */
    @Test
    public void listRemindsThePersonOfADispatchedTask() throws Exception {
        // This record carries one dispatched task, added to the same JSON object the server holds.
        JsonObject dispatched = addRecord("5802", "已分派会议", 1, "会议内容");
        JsonObject task = new JsonObject();
        task.addProperty("staffCode", "u102");
        task.addProperty("userName", "王五");
        task.addProperty("deadlines", "2024-03-12 18:00:00");
        task.addProperty("numberOfWords", 4);
        task.addProperty("flag", true);
        dispatched.add("dispatch", new JsonArray());
        dispatched.getAsJsonArray("dispatch").add(task);
        ConvertRecordEntity record = record("已分派会议");
        new File(record.getVoiceFilePath()).getParentFile().mkdirs();
        Files.write(new File(record.getVoiceFilePath()).toPath(), new byte[20000]);
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        // The list screen is started through its own start helper and rebuilt from the intent it
        // fired.
        VoiceListActivity.Companion.start(caller);
        VoiceListActivity activity = Robolectric.buildActivity(VoiceListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        Wait.until(() -> activity.getMAdapter().getData().stream().anyMatch(r -> "5802".equals(r.getId())));
        // The row index is looked up by id because the list holds other records too.
        int position = activity.getMAdapter().getData().indexOf(activity.getMAdapter().getData().stream().filter(r -> "5802".equals(r.getId())).findFirst().get());
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        // the list takes no tap within 500 ms of the last one (unnamed.ListenerUtils), and Robolectric's clock starts near 0
        Screen.clearLastTap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_dispatch));
        // Waits for the dispatch dialog to show the task history with its one task.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof DispatchDialog && ((DispatchDialog) ShadowDialog.getLatestDialog()).taskHistoryList.getChildCount() == 1);
        Screen.tap(((DispatchDialog) ShadowDialog.getLatestDialog()).taskHistoryList.getChildAt(0).findViewById(R.id.tv_SMS_send));
        Wait.until(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The task's JSON object, shared with the server, must now record one reminder.
        assertEquals(1, task.get("reminders").getAsInt());
    }

    /** Going on from the contact picker with nobody picked is refused. */
    @Test
    public void emptySelectionIsRefused() throws Exception {
        DispatchDialog dialog = openDispatch(record("培训导入"));
        // The custom combination is chosen and the next step is tapped without picking anyone.
        Screen.tap(dialog.combinationView.findViewById(R.id.tv_combination_custom));
        Screen.tap(dialog.nextStepView);
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        // The contact picker stays visible and the member list stays hidden.
        assertEquals(View.VISIBLE, dialog.contactSelectLayout.getVisibility());
        assertEquals(View.GONE, dialog.memberLayout.getVisibility());
    }
}
