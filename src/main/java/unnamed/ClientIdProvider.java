/*
 * Returns one id per installation, creating a random UUID the first time and storing it in the
 * SDK's preferences.
 */
package unnamed;

import java.util.UUID;

/** This installation's id for the recognition service, kept in the SDK's preferences. */
public final class ClientIdProvider {

    /**
     * Synchronized so that two first calls cannot each create and store a different id.
     */
    public static synchronized String getClientId() {
        String id = (String) PrefsUtils.get("asr_client_id", "");
        // An empty string is the default when nothing is stored yet, so it means no id exists.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PrefsUtils.put("asr_client_id", id);
        }
        return id;
    }
}
