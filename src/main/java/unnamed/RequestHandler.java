package unnamed;

import java.io.IOException;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public interface RequestHandler {
   // Ignore the failed response and return null.
   RequestHandler NO_OP = new NoOpRequestHandler();

   /**
    * Given the failed response, returns the request to send next; NO_OP returns null.
    */
   Request authenticate(Route route, Response response) throws IOException;
}
