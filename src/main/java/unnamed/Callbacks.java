/*
 * Bundles the callbacks for one operation that produces a T: a result consumer, a message
 * consumer, cancel and completion actions, and a loader.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class Callbacks<T> {
   public Function1<? super T, Unit> onResult;
   public Function1<? super String, Unit> onMessage;
   public Function0<Unit> onCancel = (Function0)EmptyAction.INSTANCE;
   public Function0<Unit> onComplete;
   public Function0<? extends T> loader;

   /**
    * onResult, onMessage and onCancel start as shared no-op functions, so they can be invoked
    * before anything is set; onComplete and loader start null.
    */
   public Callbacks() {
      this.onResult = (Function1)EmptyConsumer.INSTANCE;
      this.onMessage = (Function1)EmptyStringConsumer.INSTANCE;
   }

   public final void setOnResult(Function1<? super T, Unit> onResult) {
      // Null is rejected with a NullPointerException, and setOnMessage does the same.
      Intrinsics.checkNotNullParameter(onResult, "<set-?>");
      this.onResult = onResult;
   }

   public final void setOnMessage(Function1<? super String, Unit> onMessage) {
      Intrinsics.checkNotNullParameter(onMessage, "<set-?>");
      this.onMessage = onMessage;
   }
}
