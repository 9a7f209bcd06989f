/*
 * Observer that ignores emitted values and completion and prints the stack trace of any error; the
 * presenter argument is not kept.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;

public final class ErrorLoggingObserver extends DisposableObserver {
   public ErrorLoggingObserver(AsrPresenter presenter) {
   }

   @Override
   public final void onNext(Object object) {
   }

   @Override
   public final void onError(Throwable exception) {
      exception.printStackTrace();
   }

   @Override
   public final void onComplete() {
   }
}
