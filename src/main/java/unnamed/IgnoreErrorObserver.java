/*
 * Observer that discards every item and the completion signal, and only prints the stack trace of
 * an error.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;

public final class IgnoreErrorObserver extends DisposableObserver {

    public IgnoreErrorObserver(AudioRecordManager manager) {
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
