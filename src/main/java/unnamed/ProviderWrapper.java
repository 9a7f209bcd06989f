package unnamed;

import nl.qbusict.cupboard.Cupboard;

public class ProviderWrapper {
    public final Cupboard delegate;

    public ProviderWrapper(Cupboard delegate) {
        this.delegate = delegate;
    }

    /**
     * Table lookup is left entirely to the wrapped Cupboard.
     */
    public <T> EntityTable<T> getAdapter(Class<T> type) {
        return new DefaultEntityTable<>(delegate.getEntityConverter(type));
    }
}
