/*
 * Unchecked RuntimeException that carries any Throwable as its cause.
 */
package unnamed;

public class WrappedException extends RuntimeException {
    private static final long serialVersionUID = -6468967874576651628L;

    public WrappedException(Throwable throwable) {
        super(throwable);
    }
}
