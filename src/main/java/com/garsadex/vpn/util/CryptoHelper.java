/*
 * Reports whether the screen is in landscape, using the system-wide configuration.
 */
package com.garsadex.vpn.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class CryptoHelper {

    /**
     * Whether the screen is in landscape now.
     */
    public static boolean isLandscape() {
        // Resources.getSystem() needs no Context and reflects the system configuration, not any
        // single activity's.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
