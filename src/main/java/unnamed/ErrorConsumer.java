/*
 * Rx error handler that prints the throwable's stack trace and does nothing else; the presenter is
 * ignored.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public ErrorConsumer(ImportAudioPresenter importAudioPresenter) {
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        throwable.printStackTrace();
    }
}
