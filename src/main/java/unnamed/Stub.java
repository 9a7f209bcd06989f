/*
 * Declares a count accessor and a readiness check as instance methods.
 */
package unnamed;

public class Stub {

    public int getCount() {
        throw null;
    }

    public boolean isReady() {
        throw null;
    }
}
