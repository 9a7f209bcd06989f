/*
 * Drives the push SDK end to end under Robolectric against stub servers started once for the
 * class, chiefly the push server, whose collected events, logs, subscriptions and broker logins
 * the assertions read. Before each test the app is signed with the certificate the server knows
 * and the SDK singleton is cleared by reflection, so each test builds a fresh SDK. The tests cover
 * the start event, a promotion pushed through the broker, preloading and caching, the popup's
 * return codes, display, click and rotation, telemetry, and the refusals and retries that follow a
 * wrong signature. Results come through one callback that fills the resource list and result code,
 * which tests poll with Wait.until.
 */
package com.cmic.promopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogSender;
import com.cmic.tyrz_android_common.utils.SPUtils;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.PushServer;
import stubs.StubServers;
import testsupport.Wait;

/** The push SDK as a host app calls it, against the push server, the collectors and the broker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoPushTest {
    private static final String APPID = "promo_demo_app";
    private static final String PUSH_ID = "push_demo";
    /** The certificate whose MD5 the push server holds for APPID (stubs/data/push.json). */
    private static final String CERT = "70726f6d6f2064656d6f206365727469666963617465";

    /**
     * A copy-on-write list lets the test thread read it while the SDK's callback adds to it.
     */
    private final List<JSONObject> resources = new CopyOnWriteArrayList<>();
    /**
     * A one-slot array so the lambda below can store the code; it stays null until the first
     * callback, which the tests wait for.
     */
    private final String[] resultCode = new String[1];
    private final PromoPush.OnCallBack callBack = (code, list, desc) -> {
        resources.addAll(list);
        resultCode[0] = code;
    };
    private Application app;
    private PromoPush push;

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void hostApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signApp(CERT);
        // each test is a new process of the host: the SDK's singleton starts afresh
        Field instance = PromoPush.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        push = PromoPush.getInstance(app, APPID, PUSH_ID);
    }

    private void signApp(String cert) {
        // Replaces the signatures Robolectric's package manager reports for the host app; the
        // wrong-signature tests rely on this to be refused.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
    }

    private static long refusedLogins() {
        // A refused broker login is one recorded with the suffix ":false".
        return PushServer.brokerLogins.stream().filter(l -> l.endsWith(":false")).count();
    }

    private static long events(String name) {
        // Counts collected events by their eventName field.
        return PushServer.events.stream().filter(e -> e.get("eventName").getAsString().equals(name)).count();
    }

    @Test
    public void createReportsAppStart() {
        long before = events("$appStart");
        // getInstance above made the SDK; the collector accepts only events with a valid signature
        Wait.until(() -> events("$appStart") > before);
        // reduce((a, b) -> b) keeps the last matching event, the most recent start report.
        JsonObject event = PushServer.events.stream().filter(e -> e.get("eventName").getAsString().equals("$appStart"))
                .reduce((a, b) -> b).get();
        assertEquals(APPID, event.get("appId").getAsString());
        assertEquals(PUSH_ID, event.get("TID").getAsString());
    }

    @Test
    public void registerReceivesPushedPromotion() throws Exception {
        push.registerPush(PUSH_ID, callBack);
        Wait.until(() -> PushServer.subscriptions.contains("promo/" + PUSH_ID));
        PushServer.publish(PUSH_ID, "c1001");
        // The pushed promotion reaches the callback asynchronously; waiting for a non-empty list
        // avoids reading it early.
        Wait.until(() -> !resources.isEmpty());
        assertEquals("103000", resultCode[0]);
        JSONObject content = resources.get(0);
        assertEquals("c1001", content.getString("contactId"));
        assertEquals(push.getmRzzzId(), content.getString("rzzzid"));
        // The go URL is expected to carry the SDK's rzzzid, the appid and the push id as query
        // parameters.
        assertEquals("https://promo.example/act_spring?rzzzid=" + push.getmRzzzId() + "&appid=" + APPID + "&pushid=" + PUSH_ID,
                content.getString("goUrl"));
        // the server's reconnect settings now rule the SDK's retries
        assertEquals(3, SPUtils.getInstance("push_config_sp").getInt("retry_times", 0));
    }

    @Test
    public void preloadCachesPromotionsAndImages() {
        // With a null contact id two promotions are expected back, both cached, and the first
        // one's image file must exist on disk and not be empty.
        push.rescPreload(PUSH_ID, null, callBack);
        Wait.until(() -> resultCode[0] != null);
        assertEquals("103000", resultCode[0]);
        assertEquals(2, resources.size());
        List<PromoContentBean> cached = PromoContentManager.getInstance().getCachedContents(app);
        assertEquals(2, cached.size());
        PromoContentBean window = cached.get(0);
        assertEquals("c1001", window.getContactId());
        assertTrue(new File(PromoContentManager.getInstance().getLocalImagePath(app, window.getAdUrl())).length() > 0);
    }

    @Test
    public void popupShowsCachedImageAndReportsClick() throws Exception {
        // Preloading just c1001 puts its content and image in the cache the popup reads.
        push.rescPreload(PUSH_ID, "c1001", callBack);
        Wait.until(() -> resultCode[0] != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject[] clicked = new JSONObject[1];
        OnPromoDialogCallBack dialogCallBack = new OnPromoDialogCallBack() {
            @Override
            public void onClick(JSONObject content) {
                clicked[0] = content;
            }

            @Override
            public void onClose() {
            }
        };
        assertEquals(0, push.popup(activity, PUSH_ID, "c1001", dialogCallBack));
        // Idling the main looper lets the fragment transaction commit, so the fragment can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("promo");
        assertTrue(dialog.getDialog().isShowing());
        FrameLayout root = (FrameLayout) dialog.getDialog().findViewById(android.R.id.content);
        // The content frame holds the popup's root FrameLayout, whose first child is the promotion
        // image.
        ImageView image = (ImageView) ((FrameLayout) root.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());

        long before = events("$pop_up_click");
        // The tap should dismiss the popup, hand the host the promotion JSON and send a click
        // event to the collector.
        image.performClick();
        assertEquals("c1001", clicked[0].getString("contactId"));
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        Wait.until(() -> events("$pop_up_click") > before);
    }

    /** The popup outlives a rotation of its activity: shown again with its image, a tap still reaches the host. */
    @Test
    public void popupSurvivesRotation() throws Exception {
        push.rescPreload(PUSH_ID, "c1001", callBack);
        Wait.until(() -> resultCode[0] != null);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        JSONObject[] clicked = new JSONObject[1];
        assertEquals(0, push.popup(controller.get(), PUSH_ID, "c1001", new OnPromoDialogCallBack() {
            @Override
            public void onClick(JSONObject content) {
                clicked[0] = content;
            }

            @Override
            public void onClose() {
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one; the retained fragment must show its
        // dialog again in the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("promo");
        assertTrue(dialog.getDialog().isShowing());
        FrameLayout root = (FrameLayout) dialog.getDialog().findViewById(android.R.id.content);
        ((FrameLayout) root.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("c1001", clicked[0].getString("contactId"));
    }

    @Test
    public void popupReturnCodes() {
        push.rescPreload(PUSH_ID, null, callBack);
        Wait.until(() -> resultCode[0] != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnPromoDialogCallBack none = new OnPromoDialogCallBack() {
            @Override
            public void onClick(JSONObject content) {
            }

            @Override
            public void onClose() {
            }
        };
        // Expected codes: -3 for a null activity, an empty contact id or a null callback; -1 for a
        // contact that is not cached; -4 once the cached image file is deleted.
        assertEquals(-3, push.popup(null, PUSH_ID, "c1001", none));
        assertEquals(-3, push.popup(activity, PUSH_ID, "", none));
        assertEquals(-3, push.popup(activity, PUSH_ID, "c1001", null));
        assertEquals(-1, push.popup(activity, PUSH_ID, "c9999", none));
        // The first cached content is c1001's, as preloadCachesPromotionsAndImages also asserts.
        String image = PromoContentManager.getInstance().getLocalImagePath(app,
                PromoContentManager.getInstance().getCachedContents(app).get(0).getAdUrl());
        assertTrue(new File(image).delete());
        assertEquals(-4, push.popup(activity, PUSH_ID, "c1001", none));
    }

    @Test
    public void telemetryReachesCollectors() {
        // the app start has stored the SDK's device id: threads that all find none each make another, and a report signed
        // over one and sent with the other is refused
        Wait.until(() -> !app.getSharedPreferences("commonspname", 0).getString("AID", "").isEmpty());
        ConcurrentBundle log = LogBundleHelper.create();
        LogBundleHelper.setRequestType(log, "hostCheck");
        RzLogSender.sendLog(app, APPID, log);
        long before = events("$hostEvent");
        EventReporter.reportEvent(app, APPID, PUSH_ID, "$hostEvent", "{\"page\":\"home\"}", "rz-1");
        // Passes once the collector has the host event and the log server has the hostCheck log
        // carrying AID and clientType android.
        Wait.until(() -> events("$hostEvent") > before && PushServer.logs.stream().anyMatch(l -> l.has("requestType")
                && l.get("requestType").getAsString().equals("hostCheck") && l.has("AID") && l.get("clientType").getAsString().equals("android")));
    }

    /** A host signed with a certificate the push server doesn't know: its signed pull is refused. */
    @Test
    public void preloadWithWrongSignatureIsRefused() {
        // A certificate the push server does not hold.
        signApp("6f74686572");
        push.rescPreload(PUSH_ID, null, callBack);
        Wait.until(() -> resultCode[0] != null);
        // The refusal arrives as code 103101 with no resources, where an accepted pull gives
        // 103000.
        assertEquals("103101", resultCode[0]);
        assertTrue(resources.isEmpty());
    }

    /** The broker refuses the password of a wrong signature; the SDK retries as the server configured. */
    @Test
    public void refusedConnectionIsRetriedAsConfigured() throws Exception {
        // Two retries at an interval of 1, so three refused logins are expected: the first attempt
        // plus two retries.
        PushServer.data.addProperty("autoReconnectTimes", 2);
        PushServer.data.addProperty("autoReconnectInterval", 1);
        try {
            signApp("6f74686572");
            long before = refusedLogins();
            push.registerPush(PUSH_ID, callBack);
            // the SDK's looper waits out the retry interval on the device clock
            Wait.until(() -> {
                // Each poll advances the device clock by 500 ms so the SDK's delayed retries can
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return refusedLogins() == before + 3;
            });
            // Three more seconds of device time and half a second of real time give any extra
            // retry the chance to appear; the count must stay at three above the start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(500);
            assertEquals(before + 3, refusedLogins());
            // The server's interval of 1 is expected in the SDK's stored settings.
            assertEquals(1, SPUtils.getInstance("push_config_sp").getInt("retry_interval", 0));
            assertTrue(resources.isEmpty());
        } finally {
            // Restores the server's values, 3 retries at 15, for the other tests;
            // registerReceivesPushedPromotion expects 3.
            PushServer.data.addProperty("autoReconnectTimes", 3);
            PushServer.data.addProperty("autoReconnectInterval", 15);
        }
    }
}
