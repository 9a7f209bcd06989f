/*
 * Single-method callback that receives a WebSocket Framedata object through onResult.
 */
package unnamed;

import org.java_websocket.framing.Framedata;

public interface ResultListener {
    void onResult(Framedata result);
}
