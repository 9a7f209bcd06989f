/*
 * Starts the speech SDK's authorisation on the test application and blocks, pumping the main
 * looper through Wait, until the listener answers. The one-element array carries the outcome out
 * of the anonymous listener, and null in it means no answer yet.
 */
package testsupport;

import com.evledex.asrsdk.AsrInit;

import org.robolectric.RuntimeEnvironment;

/** Authorises the speech SDK as HomeActivity does, against the stand-in; returns "ok" or the SDK's failure message. */
public final class AsrAuth {
    public static String authorise(String appId, String user) {
        String[] outcome = new String[1];
        AsrInit.init(RuntimeEnvironment.getApplication(), appId, "YOUR_ASR_APP_SECRET", 1, user, true,
                new AsrInit.AuthenticationListener() {
                    @Override
                    public void onSuccess() {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onError(String message) {
                        outcome[0] = message;
                    }
                });
        Wait.until(() -> outcome[0] != null);
        return outcome[0];
    }

    public static String authorise() {
        return authorise("YOUR_ASR_APP_ID", "u1@corp.example");
    }
}
