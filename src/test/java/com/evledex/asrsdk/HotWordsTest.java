/*
 * Tests of the hot-word screen: a one-character word is refused on the screen, a longer one is
 * stored on the server and shown again when the screen reopens, and an over-long word is cut as it
 * is typed. open builds the screen from the Intent its static starter sends. submit types into the
 * first visible row and taps submit after letting the SDK's tap debounce pass.
 */
package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.ui.AstSuggestActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixbevio.SuggestAdapter;
import testsupport.Screen;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Wait;
import unnamed.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class HotWordsTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    /**
     * The host is set up so that startActivity records the Intent that builds the screen.
     */
    private static AstSuggestActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstSuggestActivity.startActivity(host);
        return Robolectric.buildActivity(AstSuggestActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void submit(AstSuggestActivity activity, String word) {
        // the SDK ignores a tap within 500 ms of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // typed into the list's first row, as it is shown
        RecyclerView list = activity.findViewById(R.id.rvHotWordList);
        ((EditText) Screen.shown(list.getChildAt(0).findViewById(R.id.et_content))).setText(word);
        // Submits whatever the first row now holds.
        Screen.tap(activity.findViewById(R.id.tvSubmit));
    }

    /** A one-character word is refused on the screen; a longer one is stored on the server and listed back. */
    @Test
    public void hotWordIsAddedListedBackAndShortWordRefused() {
        AsrAuth.authorise();
        // Robolectric's Toast.makeText refuses the null text the SDK's shared toast is made with
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);

        // Clears Screen's record of the last tap before this test's first submit.
        Screen.clearLastTap();
        AstSuggestActivity activity = open();
        // one blank row, then the add footer
        RecyclerView list = activity.findViewById(R.id.rvHotWordList);
        assertEquals(2, list.getChildCount());
        assertTrue(Screen.row(list, "添加") != null);
        submit(activity, "语");
        // A too-short word gets this notice on the screen.
        assertEquals("请输入2个字以上的热词", ShadowToast.getTextOfLatestToast());
        // The status view staying GONE shows that nothing was sent to the server.
        assertEquals(View.GONE, activity.findViewById(R.id.statusView).getVisibility());

        submit(activity, "声纹识别");
        // The status view turns visible once the server has taken the word.
        Wait.until(() -> activity.findViewById(R.id.statusView).getVisibility() == View.VISIBLE);

        // A newly opened screen loads the stored words, and its adapter marks each as valid in
        // getValidityCache.
        SuggestAdapter again = (SuggestAdapter) ((RecyclerView) open().findViewById(R.id.rvHotWordList)).getAdapter();
        Wait.until(() -> Boolean.TRUE.equals(again.getValidityCache().get("声纹识别")));
        // The refused word never reached the server, so it has no entry.
        assertFalse(again.getValidityCache().containsKey("语"));
        // More than one entry: the words already stored on the server are listed too.
        assertTrue(again.getValidityCache().size() > 1);
    }

    /** A word over the 40 allowed (Chinese characters count 2) is cut on the screen to what fits, with the too-long notice. */
    @Test
    public void overLongHotWordIsCutToFit() {
        AsrAuth.authorise();
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);

        RecyclerView list = open().findViewById(R.id.rvHotWordList);
        // The first row's field must be shown before the test types into it.
        EditText word = Screen.shown(list.getChildAt(0).findViewById(R.id.et_content));
        // 1 + 20 x 2 = 41: the count steps from 39 straight past 40
        word.setText("a" + "语".repeat(20));
        // The cut keeps 1 + 19 × 2 = 39 counted characters, since adding the last Chinese
        // character would make 41.
        assertEquals("a" + "语".repeat(19), word.getText().toString());
        assertEquals("词语太长了，请简化或拆分词语", ShadowToast.getTextOfLatestToast());
    }
}
