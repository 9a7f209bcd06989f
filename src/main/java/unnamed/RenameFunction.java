/*
 * Renames a recording locally: finds the cache by the entity's appFileID, sets the new name,
 * writes it back through AudioRecordStore and returns the updated cache.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class RenameFunction implements Function<Object, AudioRecordCache> {

    public final ConvertRecordEntity entity;
    public final String newName;

    public RenameFunction(ConvertRecordPresenter presenter, ConvertRecordEntity entity, String newName) {
        this.entity = entity;
        this.newName = newName;
    }

    /**
     * The input value is ignored; the result depends only on the entity and name captured at
     * construction.
     */
    @Override
    public final AudioRecordCache apply(Object obj) {
        AudioRecordCache cache = AudioRecordStore.findByAppFileId(entity.getAppFileID());
        cache.setVoiceName(this.newName);
        AudioRecordStore.updateCache(cache);
        return cache;
    }
}
