/*
 * A static cache list with its loaders and writers, plus a presenter instance for the
 * transcription screen. init and loadCaches refill the list from AudioRecordStore while holding
 * its lock, and remove and forget drop entries from it. saveCache flattens a cache's transcript
 * into maps, sends it through ApiUtil.saveVoiceRecord and removes the cache on success. saveRecord
 * keeps an imported cache along with its server id. Every presenter instance shares the one static
 * list.
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.TranscriptionActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recordings kept on the device that the server does not have yet: caches holds them in memory
 * (loaded from AudioRecordStore), saveCache sends one to the server. As the transcription screen's
 * presenter it also holds the name of the current recording.
 */
public final class AudioCacheHolder extends BasePresenter<TranscriptionActivity> {
    /**
     * synchronizedList guards single calls. Compound steps, such as clear followed by add or the
     * reverse scan, lock caches explicitly, so readers that also lock it never see a half-filled
     * list.
     */
    public static final List<AudioRecordCache> caches = Collections.synchronizedList(new ArrayList<>());
    public String currentName = AppUtils.currentRecordingTitle();

    public AudioCacheHolder(TranscriptionActivity view) {
        super(view);
    }

    /** Loads the current user's caches of both kinds. */
    public static void init() {
        synchronized (caches) {
            caches.clear();
            // Kind 0 is added before kind 1, so all kind 0 entries come first in the list.
            caches.addAll(AudioRecordStore.loadAudioCaches(0));
            caches.addAll(AudioRecordStore.loadAudioCaches(1));
        }
    }

    public static void reset() {
        init();
    }

    public static void loadCaches(int type) {
        synchronized (caches) {
            caches.clear();
            // Unlike init, this leaves only one kind in memory: for example, loadCaches(1) drops
            // every kind 0 entry.
            caches.addAll(AudioRecordStore.loadAudioCaches(type));
        }
    }

    public static void refreshCache(int type) {
        loadCaches(type);
    }

    public static void clear() {
        caches.clear();
    }

    public static void remove(String appFileId) {
        forget(appFileId);
        AudioRecordStore.deleteByAppFileId(appFileId);
    }

    private static void forget(String appFileId) {
        synchronized (caches) {
            // Scanning from the end keeps the indexes of entries not yet visited stable after a
            // removal, so every match is dropped. For example, with size 3 and matches at 1 and 2,
            // index 2 is removed, then index 1.
            for (int i = caches.size() - 1; i >= 0; i--) {
                // appFileId must not be null, because equals is called on it.
                if (appFileId.equals(caches.get(i).getAppFileId())) {
                    caches.remove(i);
                }
            }
        }
    }

    /**
     * Sends the cached recording with its transcript to the server; on success the cache is dropped
     * (the server record replaces it) and the observer receives the new record id.
     */
    public static void saveCache(AudioRecordCache cache, BaseObserver<String> observer) {
        List<Map<String, Object>> result = new ArrayList<>();
        // A null transcript sends an empty list rather than null.
        if (cache.getResultDtoList() != null) {
            for (ResultVoice.ResultDtoListBean bean : cache.getResultDtoList()) {
                Map<String, Object> map = new HashMap<>();
                map.put("content", bean.getContent());
                map.put("bg", bean.getBg());
                map.put("ed", bean.getEd());
                map.put("span", bean.getSpan());
                map.put("wp", bean.getWp());
                map.put("wb", bean.getWb());
                map.put("we", bean.getWe());
                result.add(map);
            }
        }
        ApiUtil.saveVoiceRecord(cache.getVoiceName(), cache.getAppFileId(), cache.getVoiceTime(),
                cache.getUploadStartTime(), cache.getUploadEndTime(), cache.getLanStatus(), cache.getFileSize(),
                result, cache.getPersonNameList(), cache.getFilterPersonNameList(), saved -> {
                    // Removes the cache from memory and from the store, then passes the saved id
                    // on unchanged.
                    remove(cache.getAppFileId());
                    return saved;
                }, observer);
    }

    /** Sends the cache to the server, then gives the observer the record it became. */
    public static void loadRecordEntity(AudioRecordCache cache, BaseObserver observer) {
        saveCache(cache, new BaseObserver<String>() {
            @Override
            public void onSubscribed(Disposable disposable) {
                // The disposable is passed through so that the outer observer can cancel the
                // request.
                observer.onSubscribe(disposable);
            }

            @Override
            public void onSuccess(String id) {
                // The new id is set on the cache before it builds the entity, and it is also set
                // on the entity itself.
                cache.setVoiceId(id);
                ConvertRecordEntity entity = cache.createConvertRecordEntity();
                entity.setId(id);
                observer.onNext(entity);
            }

            @Override
            public void onFailure(String message) {
                // Only the message is passed on. The cache remains, because removal happens only
                // on success.
                observer.onError(message);
            }
        });
    }

    /** An imported file the server has accepted: the cache keeps the server's id. */
    public static void saveRecord(AudioRecordCache cache, File audioFile, HttpResultEntity result) {
        // Any other code leaves the cache, the store and the in-memory list untouched.
        if ("200".equals(result.getCode())) {
            cache.setVoiceId(String.valueOf(result.getResult()));
            AudioRecordStore.save(cache);
            // forget followed by add keeps a single in-memory entry per appFileId, which now
            // carries the server id. Unlike saveCache, this path keeps the cache in the store.
            forget(cache.getAppFileId());
            caches.add(cache);
        }
    }
}
