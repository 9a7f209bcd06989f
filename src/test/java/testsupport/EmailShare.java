/*
 * Drives the latest dialog Robolectric has recorded as the share dialog. It waits for the contact
 * list to fill, taps the first row and then send, and waits until the server's recorded shares
 * hold one for the source before checking the first recipient's e-mail. It only works right after
 * a screen has opened that dialog; any other latest dialog fails the cast.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.R;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import stubs.AsrServer;
import unnamed.DispatchTaskDialog;

/** The e-mail share dialog a screen shows: the first contact it offers is added and the mail sent, which the server gets for the source. */
public final class EmailShare {
    public static void sendToFirstContact(String sourceId) {
        DispatchTaskDialog dialog = (DispatchTaskDialog) ShadowDialog.getLatestDialog();
        RecyclerView offered = dialog.findViewById(R.id.rv_email_search);
        Wait.until(() -> offered.getChildCount() > 0);
        offered.getChildAt(0).performClick();
        dialog.findViewById(R.id.tv_email_send).performClick();
        Wait.until(() -> shared(sourceId) != null);
        assertEquals("zhangsan@corp.example", shared(sourceId).getAsJsonArray("details").get(0).getAsJsonObject().get("email").getAsString());
    }

    private static JsonObject shared(String sourceId) {
        // Reads under the AsrServer class lock and returns the first share whose sourceDataId
        // equals the id, or null when none has arrived yet, which is what Wait.until polls on.
        synchronized (AsrServer.class) {
            return AsrServer.shares.stream().filter(s -> sourceId.equals(s.get("sourceDataId").getAsString())).findFirst().orElse(null);
        }
    }
}
