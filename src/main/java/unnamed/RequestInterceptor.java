package unnamed;

import java.io.IOException;

/** Passes the request on with the chain's transmitter and a new exchange; the flag marks requests whose method is not GET. */
public final class RequestInterceptor implements Interceptor {
  /**
   * Holds no state, so this single shared instance can serve every chain.
   */
  public static final RequestInterceptor INSTANCE = new RequestInterceptor();

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Intrinsics.f(chain, "chain");
    // Assumes the chain is a RealInterceptorChain. Any other Chain implementation makes this cast
    // throw ClassCastException.
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    Request request = realChain.request();
    CallTransmitter transmitter = realChain.h();
    // A new exchange is created for every intercepted call.
    return realChain.g(request, transmitter, transmitter.newExchange(chain, !Intrinsics.a(request.g(), "GET")));
  }
}
