/*
 * Observer that links an operation to its manager. It adds the subscription to manager.disposables
 * and signals onRecordDiscarded at the start. On every outcome it calls onRecordReset, and on
 * error it first shows the error text.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public final class SyncCallback extends BaseObserver {
    public final AudioRecordManager manager;

    public SyncCallback(AudioRecordManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
        manager.disposables.add(d);
        // listener is used without a null check, so the manager needs a non-null listener here.
        manager.listener.onRecordDiscarded();
    }

    @Override
    public void onNext(Object o) {
        manager.listener.onRecordReset();
    }

    @Override
    public void onError(String e) {
        manager.listener.showMessage(e);
        manager.listener.onRecordReset();
    }

    @Override
    public void onDone() {
        manager.listener.onRecordReset();
    }

    @Override
    public void onComplete() {
        manager.listener.onRecordReset();
    }
}
