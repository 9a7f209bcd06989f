package unnamed;

import java.io.IOException;

public interface m60 {
    /**
     * begin$ is always true. Evaluating it during interface initialization reads b.a, which
     * initializes b as well.
     */
    boolean begin$ = begin$();

    // Loads the holder class together with the interface.
    static boolean begin$() {
        b holder = b.a;
        return true;
    }

    u60 intercept(a_2 chain) throws IOException;

    interface a_2 {
        y50 a();

        int b();

        int c();

        u50 call();

        u60 d(s60 request) throws IOException;

        int e();

        s60 request();
    }

    final class b {

        public static final b a = new b();
    }
}
