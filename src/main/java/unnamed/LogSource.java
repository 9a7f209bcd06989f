package unnamed;

/** Names the SDK's debug log (its simple name is the log tag). */
public final class LogSource {
}
