/*
 * Saves a record as a side step in an RxJava chain: apply casts its input to HttpResultEntity,
 * hands it with the stored cache and file to AudioCacheHolder.saveRecord, and returns that same
 * result for later operators.
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;

import io.reactivex.functions.Function;

import java.io.File;

public final class SaveRecordFunction implements Function {

    public final AudioRecordCache cache;
    public final File file;

    public SaveRecordFunction(AudioRecordCache cache, File file) {
        this.cache = cache;
        this.file = file;
    }

    @Override
    public final Object apply(Object p1) {
        AudioRecordCache recordCache = cache;
        File audioFile = file;

        HttpResultEntity result = (HttpResultEntity) p1;
        AudioCacheHolder.saveRecord(recordCache, audioFile,
                result);
        return result;
    }
}
