/*
 * Declares intercept, taking an a_2 and returning a Response; a_2 exposes the Request, Call and
 * Connection, three int-returning methods, and d, which takes a Request and returns a Response.
 */
package unnamed;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

public interface m60 {
    boolean begin$ = begin$();

    // Loads the holder class together with the interface.
    static boolean begin$() {
        b holder = b.a;
        return true;
    }

    Response intercept(a_2 chain) throws IOException;

    interface a_2 {
        Connection a();

        int b();

        int c();

        Call call();

        Response d(Request request) throws IOException;

        int e();

        Request request();
    }

    final class b {

        public static final b a = new b();
    }
}
