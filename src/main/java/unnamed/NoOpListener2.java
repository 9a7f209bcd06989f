/*
 * A ready instance to pass wherever a BaseCallback is required and none of its methods need
 * overriding.
 */
package unnamed;

public final class NoOpListener2 implements AstEditDialog.BaseCallback {
    /**
     * Stateless singleton. It adds nothing to the interface's own behaviour.
     */
    public static final NoOpListener2 INSTANCE = new NoOpListener2();
}
