/*
 * Robolectric tests of the contacts screens: the frequent-contacts tab with its letter side bar,
 * the organisation directory, search, and the detail screen that adds or removes a frequent
 * contact. Stub servers start once and each test signs in first. The tab's list holds one more
 * item than there are contacts, so tab() waits for contacts + 1 items and names() skips position
 * 0. Two tests change shared stub data, a person's mobile or the frequent list, and set it back so
 * later tests see the original four contacts.
 */
package com.qualeren.android.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeren.android.adapter.contact.NewContactsAdapter;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.ui.user.UserActivity;
import com.zalnonia.mobileplatform.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.Office;
import stubs.StubServers;
import testsupport.Screen;
import testsupport.Session;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void signedIn() {
        // Runs before every test, because each screen loads its data with the signed-in session.
        Session.signIn();
    }

    private static List<String> names(ContactsSideActivity tab) {
        List<String> names = new ArrayList<>();
        // Starts at 1 because position 0 is the extra item that is not a contact.
        for (int i = 1; i < tab.sortListView.getCount(); i++) {
            names.add(((ContactsNewBean) tab.sortListView.getItemAtPosition(i)).getDisplayname());
        }
        return names;
    }

    private static ContactsSideActivity tab(int contacts) {
        ContactsSideActivity tab = Robolectric.buildActivity(ContactsSideActivity.class).setup().get();
        // For example, tab(4) waits until the list holds 5 items: the four contacts plus the extra
        // item.
        Wait.until(() -> tab.sortListView.getCount() == contacts + 1);
        return tab;
    }

    /** Frequent contacts sorted by pinyin initial, "#" last; the side bar jumps; call and SMS. */
    @Test
    public void frequentContactsByPinyinWithSideBarCallAndSms() {
        ContactsSideActivity tab = tab(4);
        assertEquals(List.of("安然", "李军", "张伟", "110值班室"), names(tab));
        assertEquals(View.VISIBLE, tab.sideBar.getVisibility());

        // With three letters in equal bands, the third band runs from 2/3 to 1 of the height, and
        // 5/6 is its middle.
        float y = tab.sideBar.getHeight() * 5 / 6f; // letters A, L, Z: the third
        // The arguments are the down time, the event time, the action, x = 1, the chosen y and a
        // meta state of 0.
        tab.sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
        // The overlay text shows the letter under the finger.
        assertEquals("Z", tab.dialog.getText().toString());
        // Runs the main-looper work the touch posted, so the list selection below has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is the Z contact: the extra item is at 0, then A at 1, L at 2 and Z at 3.
        assertEquals(3, tab.sortListView.getSelectedItemPosition());

        // Child 1 is the first contact row, which shows the A category label because it opens its
        // letter group.
        View row = tab.sortListView.getChildAt(1);
        assertEquals("A", ((TextView) Screen.shown(row.findViewById(R.id.tv_catagory))).getText().toString());
        // The call button must start ACTION_DIAL with a tel: URI for the row's mobile, and the SMS
        // button an smsto: URI for the same number.
        Screen.tap(row.findViewById(R.id.p_call));
        Intent dial = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600136003", dial.getDataString());
        Screen.tap(row.findViewById(R.id.p_sms));
        assertEquals("smsto:13600136003", shadowOf(tab).getNextStartedActivity().getDataString());
    }

    /** A frequent contact whose mobile is a short number still gets a placeholder avatar and is listed. */
    @Test
    public void frequentContactWithShortMobileIsListed() {
        JsonObject anran = null;
        // Reads the Office stub's static people array by reflection and keeps the record whose uid
        // matches, so its mobile can be changed in place.
        for (JsonElement person : ReflectionHelpers.<JsonObject>getStaticField(Office.class, "data").getAsJsonArray("people")) {
            if ("anran".equals(person.getAsJsonObject().get("uid").getAsString())) {
                anran = person.getAsJsonObject();
            }
        }
        String mobile = anran.get("preferredmobile").getAsString();
        // Gives this person a six-digit short number; the test expects the list and order to stay
        // the same and a placeholder avatar resource.
        anran.addProperty("preferredmobile", "668003");
        try {
            ContactsSideActivity tab = tab(4);
            assertEquals(List.of("安然", "李军", "张伟", "110值班室"), names(tab));
            // getIconUrl holds a drawable resource id here, and position 1 is the first contact.
            assertEquals(R.drawable.user_photo_6_photo_normal, ((ContactsNewBean) tab.sortListView.getItemAtPosition(1)).getIconUrl());
        } finally {
            // Restoring in finally puts the stub's mobile back even when an assertion fails, so
            // later tests see the original data.
            anran.addProperty("preferredmobile", mobile);
        }
    }

    /** The directory opens at the root organisation; a department opens its people and sub-departments. */
    @Test
    public void directoryOpensDepartmentsAndPeople() {
        ComContactsActivity root = Robolectric.buildActivity(ComContactsActivity.class).setup().get();
        RecyclerView list = root.contactsRecycler;
        // The root directory lists two items; position 1 is the department row that is tapped
        // below.
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // Runs pending main-looper work so the row at position 1 is bound before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NewContactsAdapter.newContactsViewHolder row = (NewContactsAdapter.newContactsViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("信息技术部", row.d_tv_name.getText().toString());
        Screen.tap(row.department_content);

        Intent next = shadowOf(root).getNextStartedActivity();
        // The tap starts another ComContactsActivity carrying the department's org id under ORGID,
        // and the test builds that activity from the same intent.
        assertEquals("00260002000000000000", next.getStringExtra(ComContactsActivity.ORGID));
        ComContactsActivity dept = Robolectric.buildActivity(ComContactsActivity.class, next).setup().get();
        Wait.until(() -> dept.contactsRecycler.getAdapter().getItemCount() == 4);
        assertEquals("信息技术部", dept.contactsTitle.getText().toString());
        NewContactsAdapter adapter = (NewContactsAdapter) dept.contactsRecycler.getAdapter();
        // Rows are created and bound by hand with view type 0 rather than taken from laid-out
        // children; the same holder shows a person's name when bound at 0 and a sub-department's
        // name at 3.
        row = adapter.createViewHolder(dept.contactsRecycler, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("安然", row.p_tv_name.getText().toString());
        adapter.bindViewHolder(row, 3);
        assertEquals("运维中心", row.d_tv_name.getText().toString());
    }

    /** Search finds people by name; a miss empties the list; empty text clears it without a request. */
    @Test
    public void searchFindsByNameAndAMissShowsNothing() {
        ContactsSearchActivity search = Robolectric.buildActivity(ContactsSearchActivity.class).setup().get();
        RecyclerView.Adapter<?> results = search.contactsRecycler.getAdapter();
        search.searchEdit.setText("李");
        // Results arrive asynchronously; this character matches two people in the stub.
        Wait.until(() -> results.getItemCount() == 2);
        search.searchEdit.setText("王");
        Wait.until(() -> results.getItemCount() == 0);
        search.searchEdit.setText("李");
        Wait.until(() -> results.getItemCount() == 2);
        search.searchEdit.setText("");
        // Checked at once with no wait, so clearing the text has to empty the list synchronously,
        // without a round trip to the server.
        assertEquals(0, results.getItemCount());
    }

    /** The detail screen adds a frequent contact and removes it again; the tab follows. */
    @Test
    public void detailAddsAndRemovesFrequentContact() {
        ContactsNewBean lina = new ContactsNewBean();
        lina.setUid("lina");
        lina.setDisplayname("李娜");
        lina.setPreferredmobile("13700137002");
        // The detail screen is opened with a bean for a person who is not yet a frequent contact.
        Intent open = new Intent().putExtra(UserActivity.PUT_BEAN, lina);
        UserActivity detail = Robolectric.buildActivity(UserActivity.class, open).setup().get();
        // The label first settles on the add text, which shows the frequent-contact check has
        // finished.
        Wait.until(() -> "添加常用联系人".equals(detail.tv_commonly.getText().toString()));

        Screen.tap(detail.addOrDeleteLl);
        // Idling the looper shows the confirm dialog, whose positive button then carries out the
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "删除常用联系人".equals(detail.tv_commonly.getText().toString()));
        // A fresh tab must now list five contacts, with the new one sorted among the L names.
        assertEquals(List.of("安然", "李军", "李娜", "张伟", "110值班室"), names(tab(5)));

        Screen.tap(detail.addOrDeleteLl);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "添加常用联系人".equals(detail.tv_commonly.getText().toString()));
        // Removing the contact brings the tab back to the four contacts the other tests expect.
        assertEquals(List.of("安然", "李军", "张伟", "110值班室"), names(tab(4)));
    }
}
