/*
 * Contract for one HTTP exchange on an OkHttp connection, covering request headers, a sink for the
 * request body, flushing and finishing the request, response headers, the reported content length,
 * a source for the response body, and cancellation. beginFlag is set to true when the interface
 * initializes, which also loads ExchangeMarker.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;
import okio.Sink;
import okio.Source;

public interface Exchange {
   boolean beginFlag = computeBeginFlag();

   static boolean computeBeginFlag() {
      ExchangeMarker marker = ExchangeMarker.INSTANCE;
      return true;
   }

   Connection getConnection();

   void flushRequest() throws IOException;

   void writeRequestHeaders(Request req) throws IOException;

   void cancel();

   Source openResponseBody(Response resp) throws IOException;

   Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

   void finishRequest() throws IOException;

   long reportedContentLength(Response resp) throws IOException;

   Sink createRequestBody(Request req, long contentLength) throws IOException;

   public static final class ExchangeMarker {
      public static final ExchangeMarker INSTANCE = new ExchangeMarker();
   }
}
