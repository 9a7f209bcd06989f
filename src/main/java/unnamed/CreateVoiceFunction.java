/*
 * Ignores its input and turns the cached audio record for the presenter's current audioFileId into
 * a ResultVoice. The ID is read when apply runs, not when the function is built.
 */
package unnamed;

import io.reactivex.functions.Function;

// Creates the result from the cached record
public final class CreateVoiceFunction implements Function<Object, Object> {
    public final ResultPresenter presenter;

    public CreateVoiceFunction(ResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object data) {
        return AudioRecordStore.getCache(presenter.audioFileId).createResultVoice();
    }
}
