/*
 * Handler whose authenticate call rejects a null response and otherwise always returns null
 * instead of a request.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class NoOpRequestHandler implements RequestHandler {
   @Override
   public Request authenticate(Route route, Response response) {
      Intrinsics.checkParameterIsNotNull(response, "response");
      return null;
   }
}
