package unnamed;

public final class NoOpListener implements AstEditDialog.BaseCallback {
    /**
     * Stateless singleton. It adds nothing to the interface's own behaviour.
     */
    public static final NoOpListener INSTANCE = new NoOpListener();
}
