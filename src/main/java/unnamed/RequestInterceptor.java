package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.Transmitter;
import okhttp3.internal.http.RealInterceptorChain;

/** Passes the request on with the chain's transmitter and a new exchange; the flag marks requests whose method is not GET. */
public final class RequestInterceptor implements Interceptor {
  /**
   * Holds no state, so this single shared instance can serve every chain.
   */
  public static final RequestInterceptor INSTANCE = new RequestInterceptor();

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Intrinsics.checkNotNullParameter(chain, "chain");
    // Assumes the chain is a RealInterceptorChain. Any other Chain implementation makes this cast
    // throw ClassCastException.
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    Request request = realChain.request();
    Transmitter transmitter = realChain.transmitter();
    // A new exchange is created for every intercepted call.
    return realChain.proceed(request, transmitter, transmitter.newExchange(chain, !Intrinsics.areEqual(request.method(), "GET")));
  }
}
