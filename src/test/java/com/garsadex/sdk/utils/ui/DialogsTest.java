/*
 * Exercises the SDK's dialog widgets under Robolectric on a FragmentActivity that every test
 * instance builds for itself. CustomDialog tests build through one helper, drive taps or
 * show/dismiss calls, then idle the main looper so posted dismissals and queued shows have run
 * before asserting. SheetDialog tests show the sheet through the activity's fragment manager, idle
 * so the transaction commits, then inspect its ListView. One test runs the saved state through a
 * Parcel to rebuild the sheet in a new activity. The last test checks the TOTP binding flags of an
 * SFTokenMessage.
 */
package com.garsadex.sdk.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garsadex.sangforsdk.R;
import com.garsadex.sdk.base.SFTokenMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import testsupport.Screen;

/** The SDK's dialogs: CustomDialog (through DialogManager), SheetDialog, and the TOTP bind message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own resumed
     * activity; setup() runs create, start and resume so dialogs have a live window to attach to.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Only a positive button is set, which is why the negative button is expected to be GONE.
     */
    private CustomDialog dialog(int title, DialogInterface.OnClickListener positive) {
        return new CustomDialog.Builder(activity).setTitle(title).setMessage(R.string.need_update_app)
                .setPositiveButton(R.string.update_app_ok, positive).create();
    }

    @Test
    public void customDialogShowsItsLayoutAndClosesOnButton() {
        // A one-element array lets the lambda record the button; it stays 0 unless the listener
        // runs, and BUTTON_POSITIVE is -1, so 0 means no click.
        int[] clicked = {0};
        CustomDialog dialog = dialog(R.string.tip, (d, which) -> clicked[0] = which);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.tip), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_btn_negative).getVisibility());
        Screen.tap(dialog.findViewById(R.id.dialog_btn_positive));
        // Runs whatever the tap posted to the main looper, such as the dismissal, before the
        // assertions read the state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    /** A dialog of the same weight waits until the one showing is dismissed. */
    @Test
    public void secondDialogWaitsForTheFirst() {
        CustomDialog first = dialog(R.string.tip, (d, which) -> { });
        CustomDialog second = dialog(R.string.tip, (d, which) -> { });
        first.show();
        // Both dialogs come from the same builder call, so they have the same weight; showing the
        // second while the first is up only queues it.
        second.show();
        assertFalse(second.isShowing());
        first.dismiss();
        // The queued dialog is shown from the main looper once the first is dismissed, so the
        // looper must be drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isShowing());
        second.dismiss();
        // Dismissing and draining here ends the test with no dialog showing or still queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sheetDialogListsItemsAndCancels() {
        String[] picked = new String[1];
        SheetDialog sheet = new SheetDialog.SheetDialogBuilder()
                .setItems(Arrays.asList("拍照", "相册"), (parent, view, position, id) -> picked[0] = (String) parent.getItemAtPosition(position))
                .build();
        // DialogFragment.show commits a fragment transaction that only runs when the looper is
        // idled, so getView() is null until the next line.
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = sheet.getView().findViewById(R.id.lv_dialog_sheet);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 with id 1 stands for the second row; the listener reads its label from the
        // adapter, which gives 相册.
        list.performItemClick(Screen.shown(list.getChildAt(1)), 1, 1);
        assertEquals("相册", picked[0]);
        Screen.tap(sheet.getView().findViewById(R.id.btn_dialog_sheet));
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel button the fragment may already have dropped its dialog, so a null
        // dialog and a hidden one both count as closed.
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    /** A sheet the host made uncancelable stays on Back and on a touch outside. */
    @Test
    public void uncancelableSheetStaysOnBack() {
        SheetDialog sheet = new SheetDialog.SheetDialogBuilder().setCancelable(false)
                .setItems(Arrays.asList("拍照", "相册"), (parent, view, position, id) -> { }).build();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        // Back is delivered straight to the dialog; with setCancelable(false) it must not dismiss.
        sheet.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.getDialog().isShowing());
        assertFalse(shadowOf(sheet.getDialog()).isCancelableOnTouchOutside());
    }

    /** A sheet restored with its activity after the process was gone lists its items again. */
    @Test
    public void sheetRestoredFromSavedStateListsItsItems() {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        new SheetDialog.SheetDialogBuilder().setItems(Arrays.asList("拍照", "相册"), (parent, view, position, id) -> { }).build()
                .show(first.get().getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        Bundle saved = new Bundle();
        // Pausing and stopping before saveInstanceState mirrors the real order, and the fragment
        // manager writes the showing sheet into saved.
        first.pause().stop().saveInstanceState(saved);
        // Writing the bundle to a Parcel and reading it back keeps only what is truly parcelable,
        // as after the process was gone; the test's class loader resolves the SDK classes.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // setup(restored) passes the bundle to onCreate, so the fragment manager recreates the
        // sheet under its tag.
        FragmentActivity next = Robolectric.buildActivity(FragmentActivity.class).setup(restored).get();
        shadowOf(Looper.getMainLooper()).idle();
        SheetDialog sheet = (SheetDialog) next.getSupportFragmentManager().findFragmentByTag("sheet");
        ListView list = sheet.getView().findViewById(R.id.lv_dialog_sheet);
        assertEquals(2, list.getAdapter().getCount());
        // The items must come from the saved state, since no builder ran for this activity.
        assertEquals("相册", list.getAdapter().getItem(1));
    }

    @Test
    public void totpMessageNeedsBindingUntilBound() {
        // A TOTP type with an UnBind status starts out needing a binding; setBindStatus(true) is
        // what clears it.
        SFTokenMessage message = new SFTokenMessage("TOTP", "UnBind", "1", "alice", "30", "6", "SHA1", "SECRET", "corp", 0, "", "");
        assertTrue(message.isTotpAuth());
        assertTrue(message.isTotpAllowReBind());
        assertTrue(message.isTotpNeedBinded());
        message.setBindStatus(true);
        assertFalse(message.isTotpNeedBinded());
    }
}
