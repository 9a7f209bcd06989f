package unnamed;

/** The owner a holder refers to. */
public interface HostRef {
}
