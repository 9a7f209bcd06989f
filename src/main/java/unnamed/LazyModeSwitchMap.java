package unnamed;

// LazyMode 的 switch 映射表
public final class LazyModeSwitchMap {
    /**
     * Maps each LazyMode ordinal to case numbers 1 to 3, so switches do not depend on the enum
     * order.
     */
    public static final int[] $SwitchMap$unnamed$LazyMode = new int[LazyMode.values().length];

    static {
        $SwitchMap$unnamed$LazyMode[LazyMode.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$unnamed$LazyMode[LazyMode.PUBLICATION.ordinal()] = 2;
        $SwitchMap$unnamed$LazyMode[LazyMode.NONE.ordinal()] = 3;
    }
}
