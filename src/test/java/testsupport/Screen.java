/*
 * Acts on views only as a user could. shown asserts that a view is visible and laid out with a
 * non-zero size, tap first runs pending main-looper work so a fresh layout has been measured, and
 * row searches a list's attached children recursively for a text. clearLastTap resets the SDK's
 * static tap guard by reflection, and a test should call it before its first tap.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A control as a person meets it: shown on the screen (1080x1920, robolectric.properties) with a size, then tapped. */
public final class Screen {
    public static <V extends View> V shown(V view) {
        // The failure message names the view by its resource entry name, falling back to toString
        // for a view without an id.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Taps the control once the screen has been laid out after the last change (a dialog just opened has no size before). */
    public static void tap(View view) {
        // Runs the pending layout pass first; without it, a dialog that has just opened still has
        // size 0, and shown would fail.
        shadowOf(Looper.getMainLooper()).idle();
        shown(view).performClick();
    }

    /**
     * The SDK ignores a tap within 500 ms of its last one (unnamed.ListenerUtils); Robolectric's clock starts again with
     * each test, so the tap time an earlier test left behind is cleared.
     */
    public static void clearLastTap() {
        try {
            java.lang.reflect.Field lastClick = unnamed.ListenerUtils.class.getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            // The field is static, so null is passed as the receiver; a missing field surfaces as
            // an AssertionError that fails the test.
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row a list shows (laid out, on the screen) holding a text that reads {@code text}, or null. */
    public static View row(RecyclerView list, String text) {
        // Only children that are attached now are searched, so a row scrolled out of the
        // RecyclerView is not found and the result is null; the match must be the whole text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return shown(list.getChildAt(i));
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares with the CharSequence directly, so spanned text matches on
            // its characters alone.
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
