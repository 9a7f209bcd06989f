/*
 * Maps each LazyThreadSafetyMode ordinal to switch case 1, 2 or 3; the array is sized from
 * values(), so any unlisted constant maps to 0.
 */
package unnamed;

import kotlin.LazyThreadSafetyMode;

// LazyMode 的 switch 映射表
public final class LazyModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$LazyMode = new int[LazyThreadSafetyMode.values().length];

    static {
        $SwitchMap$unnamed$LazyMode[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$unnamed$LazyMode[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        $SwitchMap$unnamed$LazyMode[LazyThreadSafetyMode.NONE.ordinal()] = 3;
    }
}
