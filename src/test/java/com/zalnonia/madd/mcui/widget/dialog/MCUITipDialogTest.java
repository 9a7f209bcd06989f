/*
 * Runs MCUITipDialog under Robolectric on a plain activity. The shared helper builds and shows a
 * dialog for one icon type with a fixed tip word, checks that the word is the second child of the
 * content wrap, and returns that wrap so each test can check its first child: a loading spinner
 * for the loading type, or an image with a drawable for every type from success to info. The last
 * test advances the main looper's clock by hand to check the auto-dismiss time to the millisecond.
 */
package com.zalnonia.madd.mcui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnonia.madd.mcui.R;
import com.zalnonia.madd.mcuicommon.widget.MCLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The tip dialog with each icon type, as LaunchApps.launchRemoteH5 builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCUITipDialogTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own freshly set-up
     * activity as the dialogs' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Child 1 of contentWrap must be the tip text, so a change in the layout's child order fails
     * every test here; child 0 is left for the caller to check.
     */
    private ViewGroup show(int iconType) {
        MCUITipDialog dialog = new MCUITipDialog.Builder(activity).setIconType(iconType).setTipWord("正在加载").create();
        dialog.show();
        assertTrue(dialog.isShowing());
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.contentWrap);
        assertEquals("正在加载", ((TextView) content.getChildAt(1)).getText().toString());
        return content;
    }

    @Test
    public void loadingTypeShowsSpinner() {
        assertTrue(show(MCUITipDialog.Builder.TIP_ICON_TYPE_LOADING).getChildAt(0) instanceof MCLoadingView);
    }

    @Test
    public void iconTypesShowTheirIcons() {
        // Walks every int from the success constant to the info constant inclusive, so any value
        // between them that does not give an ImageView fails the cast.
        for (int type = MCUITipDialog.Builder.TIP_ICON_TYPE_SUCCESS; type <= MCUITipDialog.Builder.TIP_ICON_TYPE_INFO; type++) {
            assertNotNull(((ImageView) show(type).getChildAt(0)).getDrawable());
        }
    }

    @Test
    public void autoDismissAfterItsTime() {
        MCUITipDialog dialog = new MCUITipDialog.Builder(activity).setIconType(MCUITipDialog.Builder.TIP_ICON_TYPE_SUCCESS)
                .setAutoDismiss(true).setDismissTime(1000).create();
        dialog.show();
        // The main looper only moves on through idleFor here: at 999 ms of a 1000 ms dismiss time
        // the dialog must still show, and one more millisecond brings the dismissal due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
    }
}
