/*
 * Robolectric tests that drive the ASR SDK against local stub servers, started once per class.
 * They cover authorisation, the record list screens and their polling, deletion from the real-time
 * tab, filtering by type, refusal of an unknown app id, renaming, and crash storage and reporting.
 * Each test authorises first, builds the screen from the Intent the SDK's navigation helper
 * started, and waits with Wait.until for state that arrives asynchronously. It then asserts on the
 * screen or on the stub server's collections, which are read under a lock on AsrServer.class.
 */
package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.ui.AudioTranslateDetailActivity;
import com.evledex.asrsdk.ui.VoiceListActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ixbevio.AstListFragment;
import ixbevio.AstListFragment2;
import stubs.AsrServer;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Screen;
import testsupport.Wait;
import unnamed.ApiUtil;
import unnamed.BaseObserver;
import unnamed.ConvertRecordPresenter3;
import unnamed.CrashHandler;
import unnamed.DbHelper;
import unnamed.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class AsrSdkTest {

    /**
     * Runs once before any test in this class; every test needs the servers it starts to answer
     * the SDK's requests.
     */
    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    /**
     * Runs before every test, so each one starts with a toast that ToastUtil can reuse.
     */
    @Before
    public void toast() {
        // Robolectric's Toast.makeText refuses the null text ToastUtil starts its toast with (a device takes it).
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
    }

    /**
     * Tests using this overload share one user whose records other tests change, so they assert
     * only on what they do themselves.
     */
    private static String authorise(String appId) {
        return AsrAuth.authorise(appId, "u1@corp.example");
    }

    /** A user of its own gets the stand-in's seed records as they start (other tests move the shared user's on). */
    private static String authorise(String appId, String user) {
        // Returns the authorisation outcome message, which is "ok" on success as the tests assert.
        return AsrAuth.authorise(appId, user);
    }

    /** HomeActivity's call authorises the SDK; the recording list shows the server's records, a converting one turns done on the poll, and one opens. */
    @Test
    public void authorisedRecordListPollsConversionToDone() throws Exception {
        assertEquals("ok", authorise("YOUR_ASR_APP_ID", "list-poll@corp.example"));
        assertTrue(AsrInit.isInit());

        // The caller is never set up; it only catches the Intent that gotoAstListActivity starts,
        // which then builds the real list screen.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AppGotoUtil.gotoAstListActivity(caller, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AstListActivity activity = Robolectric.buildActivity(AstListActivity.class, intent).setup().get();
        // Index 1 is the recordings tab that tab argument 1 selected; its presenter fills records
        // asynchronously, hence the wait for the two seeded records.
        AstListFragment2 list = (AstListFragment2) activity.fragments.get(1);
        ConvertRecordPresenter3 presenter = (ConvertRecordPresenter3) list.presenter;
        Wait.until(() -> presenter.records.size() == 2);
        // The record still converting is the one with status 2; the test later waits for it to
        // reach status 1.
        ConvertRecordEntity converting = presenter.records.stream().filter(r -> r.getVoiceStatus() == 2).findFirst().get();
        assertEquals("访谈录音", converting.getVoiceName());

        // The real sleep lets wall-clock time pass, which idleFor does not do; idleFor only moves
        // the main looper's clock so that posted poll callbacks due within 15 s run.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Wait.until(() -> converting.getVoiceStatus() == 1);

        // Of the two records, only one matches the search text, so the adapter is left with a
        // single row.
        AstListActivity.search(activity, "评审");
        assertEquals(1, list.adapter.getItems().size());

        // the recording opens in its detail screen, whose sync with the server ends without an error
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        Screen.tap(list.recyclerView.getChildAt(0).findViewById(R.id.bt_item));
        // The detail screen is built from the Intent that the row tap started on the list
        // activity.
        AudioTranslateDetailActivity detail = Robolectric.buildActivity(AudioTranslateDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("转写内容同步中", ((TextView) detail.findViewById(R.id.tvSaveTip)).getText().toString());
        Wait.until(() -> !detail.findViewById(R.id.tvSaveTip).isShown());
    }

    /** The real-time tab lists the server's records; its row menu deletes one on the server. */
    @Test
    public void realtimeListDeletesThroughItsMenu() {
        // The outcome is not checked here; a user of its own gives exactly two seeded records.
        authorise("YOUR_ASR_APP_ID", "list-delete@corp.example");
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        AppGotoUtil.gotoAstListActivity(caller, 0);
        AstListActivity activity = Robolectric.buildActivity(AstListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        AstListFragment list = (AstListFragment) activity.fragments.get(0);
        Wait.until(() -> list.adapter.getItems().size() == 2);
        // The first row's name is kept so the reopened list can show that this record is gone.
        String first = ((ConvertRecordEntity) list.adapter.getItem(0)).getVoiceName();

        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        Screen.tap(rows.getChildAt(0).findViewById(R.id.bt_delete));
        // The delete button opens a dialog; the first entry of its menu deletes the row.
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_items);
        Screen.tap(menu.getChildAt(0));
        Wait.until(() -> list.adapter.getItems().size() == 1);

        // A fresh activity from the same Intent reloads from the server, so the single remaining
        // row proves the deletion reached the server and not only the adapter.
        AstListActivity again = Robolectric.buildActivity(AstListActivity.class, activity.getIntent()).setup().get();
        AstListFragment reopened = (AstListFragment) again.fragments.get(0);
        Wait.until(() -> reopened.adapter.getItems().size() == 1);
        assertNotEquals(first, ((ConvertRecordEntity) reopened.adapter.getItem(0)).getVoiceName());
    }

    /** The SDK's list screens its records by type through its filter popup (nothing in the app starts this screen). */
    @Test
    public void voiceListScreensByType() {
        authorise("YOUR_ASR_APP_ID", "list-types@corp.example");
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        // The screen is started through its Kotlin companion object, as no app code opens it.
        VoiceListActivity.Companion.start(caller);
        VoiceListActivity activity = Robolectric.buildActivity(VoiceListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // This user's six seeded records of all types must load before the filter is applied.
        Wait.until(() -> activity.getMAdapter().getData().size() == 6);
        Screen.tap(activity.findViewById(R.id.ivRightScreening));
        // The popup's entry for recording transcription narrows the list to the two records of
        // type 2.
        Screen.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_recording_the_transcription));
        Wait.until(() -> activity.getMAdapter().getData().size() == 2);
        assertTrue(activity.getMAdapter().getData().stream().allMatch(r -> r.getRecordType() == 2));
    }

    /** A wrong app id is refused through the SDK's failure path, and its screens then close themselves. */
    @Test
    public void wrongAppIdIsRefusedAndScreensClose() {
        // Any token left by earlier tests is dropped first, so isInit reflects only this refusal.
        AsrInit.cleanToken();
        assertEquals("应用未授权", authorise("WRONG_APP_ID"));
        assertFalse(AsrInit.isInit());
        // The Intent carries the extra that gotoAstListActivity would set; the screen finishes
        // itself during setup because the SDK is not initialised.
        Intent intent = new Intent().putExtra("activity_type", 0);
        AstListActivity activity = Robolectric.buildActivity(AstListActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** Renaming to an empty name is refused by the server; a real name is kept. */
    @Test
    public void renameRefusesEmptyName() {
        authorise("YOUR_ASR_APP_ID");
        List<String> outcome = new ArrayList<>();
        // The calls are chained inside callbacks: fetch, rename to empty, then on that failure
        // rename to a real name. Each step starts only after the previous answer, so outcome fills
        // in order.
        ApiUtil.fetchRecords(new BaseObserver<List<ConvertRecordEntity>>() {
            @Override
            public void onSuccess(List<ConvertRecordEntity> records) {
                // Any record serves here, since only the rename outcomes are checked.
                String id = records.get(0).getId();
                ApiUtil.renameVoice(id, "", new BaseObserver<Object>() {
                    @Override
                    public void onFailure(String message) {
                        outcome.add(message);
                        ApiUtil.renameVoice(id, "新名字", new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                outcome.add("renamed");
                            }
                        });
                    }
                });
            }
        });
        // Two entries appear only if the empty name failed and the real name then succeeded; any
        // other sequence leaves the wait unmet.
        Wait.until(() -> outcome.size() == 2);
        assertEquals("名称不能为空", outcome.get(0));
    }

    /** The crash handler stores a crash and hands it on; one captured while unauthorised reaches the server's crash list at the next refused authorisation, or after a good one. */
    @Test
    public void crashIsStoredHandedOnAndReported() {
        // A refused authorisation leaves the SDK unauthorised, so the crash that follows cannot be
        // sent at once.
        assertNotEquals("ok", authorise("NO_SUCH_APP"));
        List<Throwable> handedOn = new ArrayList<>();
        // The lambda stands as the next handler in the chain and records what CrashHandler passes
        // on.
        CrashHandler handler = new CrashHandler((t, e) -> handedOn.add(e));
        // The handler is called directly, so the test thread keeps running.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom1"));
        assertEquals(1, handedOn.size());
        // Exactly one stored crash shows that the handler wrote it locally before handing it on.
        assertEquals(1, DbHelper.getAllAppError().size());
        // The next refused authorisation is what sends the stored crash to the server's crash
        // list.
        assertNotEquals("ok", authorise("NO_SUCH_APP"));
        Wait.until(() -> reported("boom1"));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom2"));
        // A good authorisation also sends pending crashes; afterwards the local store must be
        // empty.
        assertEquals("ok", authorise("YOUR_ASR_APP_ID"));
        Wait.until(() -> reported("boom2") && DbHelper.getAllAppError().isEmpty());
    }

    /**
     * Reads the server's crash list under the same AsrServer.class lock that the tests take around
     * every read of the server's collections.
     */
    private static boolean reported(String crash) {
        synchronized (AsrServer.class) {
            return AsrServer.errors.stream().anyMatch(e -> e.get("errorInfo").getAsString().contains(crash));
        }
    }
}
