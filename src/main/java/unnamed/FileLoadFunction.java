/*
 * Ignores its input and loads the stored record file for the presenter's requestTag, which is read
 * when apply runs.
 */
package unnamed;

import io.reactivex.functions.Function;

// Loads the stored record for the request tag
public final class FileLoadFunction implements Function<Object, Object> {
    public final ResultPresenter presenter;

    public FileLoadFunction(ResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object data) {
        return AudioRecordStore.loadRecordFile(presenter.requestTag);
    }
}
