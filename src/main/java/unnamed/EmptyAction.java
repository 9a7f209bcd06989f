package unnamed;

/**
 * Shared no-op action, used as the default cancel handler.
 */
public final class EmptyAction extends Lambda implements Function0<Unit> {
   public static final EmptyAction INSTANCE = new EmptyAction();

   public EmptyAction() {
      super(0);
   }

   @Override
   public final Unit invoke() {
      return Unit.INSTANCE;
   }
}
