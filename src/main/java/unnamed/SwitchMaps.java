/*
 * Lookup tables that map enum ordinals of proxy types and HTTP/2 error codes to small case numbers
 * for switch statements. Ordinals not listed keep the default 0.
 */
package unnamed;

import java.net.Proxy;
import okhttp3.internal.http2.ErrorCode;

public final class SwitchMaps {
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];
    public static final int[] $SwitchMap$unnamed$ErrorCode;

    static {
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        // The size comes from ErrorCode.values(), so every ordinal is a valid index.
        $SwitchMap$unnamed$ErrorCode = new int[ErrorCode.values().length];
        $SwitchMap$unnamed$ErrorCode[ErrorCode.REFUSED_STREAM.ordinal()] = 1;
        $SwitchMap$unnamed$ErrorCode[ErrorCode.CANCEL.ordinal()] = 2;
    }
}
