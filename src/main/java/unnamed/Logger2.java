/*
 * Logging contract with level-style messages, formatted messages taking one or two arguments,
 * throwable logging, a name and an enabled flag.
 */
package unnamed;

public interface Logger2 {
    void debug(String message);

    void error(String message, Throwable throwable);

    String getName();

    void info(String format, Object arg);

    boolean isEnabled();

    void logFormat(String format, Object arg1, Object arg2);

    void logThrowable(String message, Throwable throwable);

    void trace(String message);
}
