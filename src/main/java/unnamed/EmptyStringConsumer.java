/*
 * Shared one-argument Kotlin function that ignores a string and returns Unit; Callbacks uses it as
 * the default message handler.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyStringConsumer extends Lambda<Unit> implements Function1<String, Unit> {
   public static final EmptyStringConsumer INSTANCE = new EmptyStringConsumer();

   public EmptyStringConsumer() {
      super(1);
   }

   @Override
   public final Unit invoke(String it) {
      // A null message still throws NullPointerException here, whereas EmptyConsumer accepts null.
      Intrinsics.checkNotNullParameter(it, "it");
      return Unit.INSTANCE;
   }
}
