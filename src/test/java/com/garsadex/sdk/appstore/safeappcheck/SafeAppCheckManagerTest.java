/*
 * Checks the update dialog that SafeAppCheckManager builds for a store app. Before each test the
 * store list is refreshed from the stub servers and a fresh activity is built. The dialog is shown
 * in that activity, and its buttons report through one shared callback into answer. A forced
 * update hides the negative button. An optional one shows it until the server data marks the app
 * as forced and the store is refreshed again.
 */
package com.garsadex.sdk.appstore.safeappcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garsadex.sangforsdk.R;
import com.garsadex.sdk.appstore.AppStore;
import com.garsadex.sdk.utils.ui.CustomDialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppStoreServer;
import stubs.StubServers;
import testsupport.Screen;

/** The safe-app update prompt, with the store's answer from the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeAppCheckManagerTest {
    /**
     * One-slot holder the anonymous callback writes into, because the callback cannot reassign a
     * local variable. It stays null until a button is tapped.
     */
    private final String[] answer = new String[1];
    private final SafeAppCheckManager.AppUpdateDialogCallBack callBack = new SafeAppCheckManager.AppUpdateDialogCallBack() {
        @Override
        public void onPositiveCallBack() {
            answer[0] = "update";
        }

        @Override
        public void onNegativeCallBack() {
            answer[0] = "later";
        }
    };
    private FragmentActivity activity;

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void store() {
        // The refresh must succeed so that the store's app list, and with it each app's
        // forceUpdate flag, is loaded before any dialog is built.
        assertTrue(AppStore.getInstance().refresh());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View show(String pkg) {
        CustomDialogFragment dialog = SafeAppCheckManager.getInstance().createUpdateDialog(activity, pkg, callBack);
        dialog.show(activity.getSupportFragmentManager(), pkg);
        // Showing a DialogFragment runs as a posted fragment transaction. Idling the main looper
        // executes it, so the dialog and its view exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    @Test
    public void forcedUpdateHasNoCancelButton() {
        View view = show("com.example.safemail");
        assertEquals(activity.getString(R.string.need_update_app), ((TextView) view.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.dialog_btn_negative).getVisibility());
        Screen.tap(view.findViewById(R.id.dialog_btn_positive));
        assertEquals("update", answer[0]);
    }

    @Test
    public void optionalUpdateCanBePutOffUntilTheStoreForcesIt() {
        View view = show("com.example.safedisk");
        assertEquals(View.VISIBLE, view.findViewById(R.id.dialog_btn_negative).getVisibility());
        Screen.tap(view.findViewById(R.id.dialog_btn_negative));
        assertEquals("later", answer[0]);

        // Flips forceUpdate on the second entry of the server's apps array, which the test expects
        // to be com.example.safedisk. The change only reaches the dialog after the refresh below.
        AppStoreServer.data.getAsJsonArray("apps").get(1).getAsJsonObject().addProperty("forceUpdate", true);
        try {
            assertTrue(AppStore.getInstance().refresh());
            assertEquals(View.GONE, show("com.example.safedisk").findViewById(R.id.dialog_btn_negative).getVisibility());
        } finally {
            // Restores the flag even when an assertion fails, because the server data is static
            // and shared by later tests.
            AppStoreServer.data.getAsJsonArray("apps").get(1).getAsJsonObject().addProperty("forceUpdate", false);
        }
    }
}
