package unnamed;

/**
 * Shared INSTANCE implementing AstEditDialog.BaseCallback, adding no members of its own.
 */
public final class Singleton implements AstEditDialog.BaseCallback {

    public static final Singleton INSTANCE = new Singleton();

    public Singleton() {
    }
}
