/*
 * Unchecked exception that collects IOExceptions from repeated attempts: the first becomes the
 * cause, and later ones are attached to it as suppressed. For failures A, B then C,
 * getFirstException returns A with B and C suppressed, and getLastException returns C.
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

//代表多个错误的路由异常
public final class RouteException extends RuntimeException {
    public final IOException firstException;
    public IOException lastException;

    public final void addSuppressedException(IOException e2) {
        Intrinsics.checkNotNullParameter(e2, "e");
        firstException.addSuppressed(e2);
        lastException = e2;
    }

    public final IOException getFirstException() {
        return firstException;
    }

    public final IOException getLastException() {
        return lastException;
    }

    public RouteException(IOException firstConnectException) {
        super(firstConnectException);
        Intrinsics.checkNotNullParameter(firstConnectException, "firstConnectException");
        firstException = firstConnectException;
        lastException = firstConnectException;
    }
}
