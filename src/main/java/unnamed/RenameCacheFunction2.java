/*
 * RxJava mapping step that renames a stored local cache, found by app file id, and emits the
 * updated cache. Its input is ignored, so it can follow any upstream value.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;

import io.reactivex.functions.Function;

public final class RenameCacheFunction2 implements Function {
    public final String appFileId;
    public final String voiceName;

    public RenameCacheFunction2(ConvertRecordPresenter3 convertRecordPresenter3, String appFileId, String voiceName) {
        this.appFileId = appFileId;
        this.voiceName = voiceName;
    }

    @Override
    public final Object apply(Object obj) {
        // A null cache throws at setVoiceName. Inside an RxJava map that exception becomes an
        // error for the observer.
        AudioRecordCache cache = AudioRecordStore.findCache(this.appFileId);
        cache.setVoiceName(this.voiceName);
        // Saved before returning, so the observer sees the name after it has been stored.
        AudioRecordStore.saveCache(cache);
        // It emits the same cache object it just saved.
        return cache;
    }
}
