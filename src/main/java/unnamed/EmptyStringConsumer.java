package unnamed;

/**
 * Shared no-op string consumer, used as the default message handler.
 */
public final class EmptyStringConsumer extends Lambda implements Function1<String, Unit> {
   public static final EmptyStringConsumer INSTANCE = new EmptyStringConsumer();

   public EmptyStringConsumer() {
      super(1);
   }

   @Override
   public final Unit invoke(String it) {
      Intrinsics.e(it, "it");
      return Unit.INSTANCE;
   }
}
