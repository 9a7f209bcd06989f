/*
 * An unchecked exception; the fixed serialVersionUID keeps serialized forms compatible.
 */
package unnamed;

public class SdkException2 extends RuntimeException {
    private static final long serialVersionUID = -785314021592982715L;
}
