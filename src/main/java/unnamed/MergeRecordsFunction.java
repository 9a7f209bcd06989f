/*
 * Builds the full record list from stored records plus audio caches, each queried with argument 1,
 * then sorts it newest first. The Rx input is ignored.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

// Merges the locally cached recordings into the stored record list
public final class MergeRecordsFunction implements Function {
    public MergeRecordsFunction(ConvertRecordPresenter3 convertRecordPresenter3) {
    }

    @Override
    public final Object apply(Object obj) {
        List list = AudioRecordStore.queryRecords(1);
        List<AudioRecordCache> caches = AudioRecordStore.queryCaches(1);
        // Adds in-memory caches whose app file id is not yet among the stored caches and whose
        // type is 1. Ids already present are not added twice.
        for (AudioRecordCache pendingCache : AudioCacheHolder.caches) {
            boolean isNew = true;
            for (AudioRecordCache savedCache : caches) {
                if (pendingCache.getAppFileId().equals(savedCache.getAppFileId())) {
                    isNew = false;
                }
            }
            if (isNew && pendingCache.getType() == 1) {
                caches.add(pendingCache);
            }
        }
        for (AudioRecordCache audioRecordCache : caches) {
            boolean matched = false;
            for (ConvertRecordEntity convertRecordEntity : (List<ConvertRecordEntity>) list) {
                // A cache that matches a stored record by app file id takes that record's id and
                // updates the record. An unmatched cache is turned into a new entity and appended.
                if (audioRecordCache.getAppFileId().equals(convertRecordEntity.getAppFileID())) {
                    audioRecordCache.setVoiceId(convertRecordEntity.getId());
                    audioRecordCache.updataConvertRecordEntity(convertRecordEntity);
                    matched = true;
                }
            }
            if (!matched) {
                list.add(AudioRecordCache.createConvertRecordEntity(audioRecordCache));
            }
            // Every record whose app file id belongs to an in-memory cache has its cache flag
            // cleared. This runs inside the outer loop, and repeated runs give the same result.
            for (AudioRecordCache pendingCache : AudioCacheHolder.caches) {
                for (ConvertRecordEntity convertRecordEntity : (List<ConvertRecordEntity>) list) {
                    if (pendingCache.getAppFileId().equals(convertRecordEntity.getAppFileID())) {
                        convertRecordEntity.setHaveAudioRecordCache(false);
                    }
                }
            }
        }
        Collections.sort(list, new CreateTimeComparator(this));
        return list;
    }
}
