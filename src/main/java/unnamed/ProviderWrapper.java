package unnamed;

public class ProviderWrapper {
    public final MapperConfig delegate;

    public ProviderWrapper(MapperConfig delegate) {
        this.delegate = delegate;
    }

    /**
     * Table lookup is left entirely to the wrapped MapperConfig.
     */
    public <T> EntityTable<T> getAdapter(Class<T> type) {
        return delegate.getTable(type);
    }
}
