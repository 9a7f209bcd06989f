/*
 * Rx map step that ignores its upstream value and returns the stored audio cache found under the
 * file id passed to the constructor.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class AudioCacheFunction implements Function {
    public final String appFileId;

    public AudioCacheFunction(ConvertRecordPresenter3 convertRecordPresenter3, String appFileId) {
        this.appFileId = appFileId;
    }

    @Override
    public final Object apply(Object obj) {
        return AudioRecordStore.findCache(this.appFileId);
    }
}
