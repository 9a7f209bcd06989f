package testsupport;

import static org.junit.Assert.assertTrue;

import android.view.View;

/** A control as a person meets it: shown on the screen (1080x1920, robolectric.properties) with a size, then tapped. */
public final class Screen {
    public static <V extends View> V shown(V view) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    public static void tap(View view) {
        shown(view).performClick();
    }
}
