/*
 * A logger that discards every message and reports itself disabled. It is shared through the
 * single INSTANCE and names itself NOP.
 */
package unnamed;

public
class NopLogger
        extends AbstractLogger {
    private static final long serialVersionUID = -517220405410904473L;
    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final void trace(String s) {
    }

    @Override
    public final void info(String s, Object obj) {
    }

    @Override
    public final void error(String s, Throwable th) {
    }

    @Override
    public final void logFormat(String s, Object obj, Object obj2) {
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void logThrowable(String s, Throwable th) {
    }

    @Override
    public final void debug(String s) {
    }

    @Override
    public String getName() {
        return "NOP";
    }
}
