/*
 * Shared one-argument Kotlin function that ignores its argument, null included, and returns Unit;
 * Callbacks uses it as the default result handler.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmptyConsumer extends Lambda<Unit> implements Function1<Object, Unit> {
   public static final EmptyConsumer INSTANCE = new EmptyConsumer();

   public EmptyConsumer() {
      super(1);
   }

   @Override
   public final Unit invoke(Object value) {
      return Unit.INSTANCE;
   }
}
