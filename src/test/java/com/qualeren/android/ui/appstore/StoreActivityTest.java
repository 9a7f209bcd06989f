/*
 * Robolectric tests of the store screen, run against stub servers that are started once for the
 * class. open() asks StoreActivity to start itself, takes the intent the application recorded and
 * builds a fully set-up activity from it. commonList() and order() read the common-apps list
 * inside its fragment and the app ids in the adapter's data order. One test drags the first app
 * below the second, completes the edit and opens a new store to see the saved order. The other
 * installs an older copy of a web app and checks its row shows the update drawable.
 */
package com.qualeren.android.ui.appstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeren.android.adapter.app.AppViewHolder;
import com.qualeren.android.adapter.app.StoreCommonAdapter;
import com.qualeren.android.adapter.app.StoreItemTouchHelperCallback;
import com.qualeren.android.model.bean.AppEntity;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.AppInfoDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.StubServers;
import testsupport.Screen;
import testsupport.Session;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // @BeforeClass starts the stubs once, and every test in the class reads their portal data.
        StubServers.start();
    }

    private static StoreActivity open() {
        // startStoreMode only requests a start and returns nothing, so the intent is taken from
        // the shadow application and replayed through buildActivity, where setup() runs create
        // through resume.
        StoreActivity.startStoreMode(RuntimeEnvironment.getApplication(), 1, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    private static RecyclerView commonList(StoreActivity store) {
        // The list sits in a fragment, so it is reached through the fragment manager; this works
        // only after setup() has attached the fragment and its view.
        return store.getSupportFragmentManager().findFragmentById(R.id.store_common_fragment_container)
                .getView().findViewById(R.id.store_common);
    }

    private static List<String> order(StoreActivity store) {
        // Reads the adapter's data list rather than drawn rows, so it gives the order even before
        // any layout pass.
        return ((StoreCommonAdapter) commonList(store).getAdapter()).getDataList().stream()
                .map(AppEntity::getId).collect(Collectors.toList());
    }

    /** Dragging a common app to another place and completing the edit saves the order with the portal. */
    @Test
    public void reorderedAppsAreSavedAndComeBack() {
        Session.signIn();
        StoreActivity store = open();
        // The list fills asynchronously from the portal stub, so the starting order is checked
        // only once all three apps are there.
        Wait.until(() -> order(store).size() == 3);
        assertEquals(Arrays.asList("xwdt", "rydt", "oa"), order(store));

        Screen.tap(store.findViewById(R.id.store_common_edit));
        RecyclerView list = commonList(store);
        // Without this measure and layout pass the list has no bound rows, and
        // findViewHolderForAdapterPosition would return null for positions 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Calls the touch callback's onMove directly instead of simulating a drag; swapping
        // positions 0 and 1 turns xwdt, rydt, oa into rydt, xwdt, oa.
        new StoreItemTouchHelperCallback(list.getAdapter()).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // The complete button is tapped only once it has a width, meaning it has been laid out
        // after edit mode began.
        Wait.until(() -> store.findViewById(R.id.store_edit_complete).getWidth() > 0);
        Screen.tap(store.findViewById(R.id.store_edit_complete));
        assertEquals(Arrays.asList("rydt", "xwdt", "oa"), order(store));

        // A fresh store has to load the new order, which shows the order was saved and not only
        // kept in the old adapter.
        StoreActivity again = open();
        Wait.until(() -> order(again).equals(Arrays.asList("rydt", "xwdt", "oa")));
    }

    /** A web app installed at an older version than the portal lists shows the update cloud. */
    @Test
    public void installedAppWithNewerReleaseShowsUpdateIcon() throws Exception {
        Session.signIn();
        // A placeholder index.html under apps/xwdt, together with the saved record at version
        // 1.0.1, makes xwdt count as installed locally.
        File index = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("apps"), "xwdt/index.html");
        index.getParentFile().mkdirs();
        Files.writeString(index.toPath(), "<html></html>");
        new AppInfoDao(RuntimeEnvironment.getApplication()).saveInstalled(
                new AppEntity.Builder("local_html", "xwdt", "", "", "").versionSettings("1.0.1", "").build());
        StoreActivity store = open();
        Wait.until(() -> order(store).size() == 3);
        RecyclerView list = commonList(store);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The row is found by its id rather than a fixed position, so the check does not depend on
        // the order the portal returns.
        AppViewHolder xwdt = (AppViewHolder) list.findViewHolderForAdapterPosition(order(store).indexOf("xwdt"));
        assertEquals(View.VISIBLE, xwdt.mAppState.getVisibility());
        // getCreatedFromResId tells which drawable resource the state icon was loaded from.
        assertEquals(R.drawable.cloud_update, shadowOf(xwdt.mAppState.getDrawable()).getCreatedFromResId());
    }
}
