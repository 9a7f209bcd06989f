/*
 * Decides whether a one-time guide should appear and records that it was shown, using both stored
 * preferences and an in-memory map keyed by guide key plus user token. Nothing shows unless the
 * "user_is_take" preference is true.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class GuideHelper {
    public static boolean guideEnabled;
    public static Map<String, Boolean> shownGuides;

    public static boolean shouldShowGuide(String key) {
        if ((Boolean) PrefsUtils.get("user_is_take", Boolean.FALSE)) {
            // A key never stored defaults to true, so a guide not yet marked shown is always
            // shown.
            if ((Boolean) PrefsUtils.get(key, Boolean.TRUE)) {
                return true;
            }
            // After the stored flag is cleared, with guideEnabled set a guide can still show once
            // per user token per process; e.g. after markGuideShown("a"), another token's "a"
            // entry is absent, so it returns true.
            if (GuideHelper.guideEnabled) {
                String guideKey = key + AppUtils.getUserToken();
                Map<String, Boolean> map = GuideHelper.shownGuides;
                // Not yet shown for the current user in this session.
                if (map == null || map.get(guideKey) == null || !GuideHelper.shownGuides.get(guideKey).booleanValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void markGuideShown(String key) {
        if (GuideHelper.shownGuides == null) {
            GuideHelper.shownGuides = new HashMap<>();
        }
        GuideHelper.shownGuides.put(key + AppUtils.getUserToken(), Boolean.TRUE);
        // Clears the stored flag; the map entry only lasts for the life of the process.
        PrefsUtils.put(key, Boolean.FALSE);
    }
}
