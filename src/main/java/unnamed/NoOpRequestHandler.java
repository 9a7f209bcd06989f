package unnamed;

public final class NoOpRequestHandler implements RequestHandler {
   @Override
   public Request authenticate(Route route, Response response) {
      // Only response is checked for null, though it is never used; route is not checked.
      Intrinsics.checkParameterIsNotNull(response, "response");
      return null;
   }
}
