/*
 * Creates a logger for any name by always returning the shared NopLogger.
 */
package unnamed;

public class DefaultResourceResolver implements WindowFactory {
    @Override
    public Logger2 create(String name) {
        return NopLogger.INSTANCE;
    }
}
