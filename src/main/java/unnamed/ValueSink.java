package unnamed;

import org.java_websocket.handshake.ServerHandshake;

/**
 * A sink for primitive values streams.
 *
 */
public interface ValueSink extends HintListener, ServerHandshake
{
	/**
	 * Adds short and string writes to the operations of ValueOutput.
	 */
	void writeShort(short value);

	void writeString(String value);
}
