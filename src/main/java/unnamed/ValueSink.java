package unnamed;

/**
 * A sink for primitive values streams.
 *
 */
public interface ValueSink extends HintListener, ValueOutput
{
	/**
	 * Adds short and string writes to the operations of ValueOutput.
	 */
	void writeShort(short value);

	void writeString(String value);
}
