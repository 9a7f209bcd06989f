/*
 * Loads the cached audio record for the presenter's audioFileId, renames it, saves it back to the
 * store and passes the updated cache downstream. It assumes a cache exists for that ID.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;

import io.reactivex.functions.Function;

// Cache rename
public final class RenameCacheFunction implements Function<Object, AudioRecordCache> {
    public final ResultPresenter presenter;
    public final String newName;

    public RenameCacheFunction(ResultPresenter presenter, String newName) {
        this.presenter = presenter;
        this.newName = newName;
    }

    @Override
    public final AudioRecordCache apply(Object data) {
        AudioRecordCache cache = AudioRecordStore.getCache(presenter.audioFileId);
        cache.setVoiceName(newName);
        AudioRecordStore.saveCache(cache);
        return cache;
    }
}
