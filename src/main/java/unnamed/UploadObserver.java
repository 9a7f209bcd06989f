/*
 * Observer that always continues with processRecord, with delete and showResult both fixed true.
 * On an item it first stores the id on the request. On an error it goes on without an id.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

public final class UploadObserver extends ErrorHandlingObserver {
    public final AudioRecordManager manager;
    public final RecordAudioRequest request;
    public final boolean delete;
    public final boolean showResult;

    public UploadObserver(AudioRecordManager manager, RecordAudioRequest request) {
        this.manager = manager;
        this.request = request;
        this.delete = true;
        this.showResult = true;
    }

    @Override
    public void handleError(Throwable e) {
        manager.processRecord(request, delete, showResult);
    }

    @Override
    public void onNext(Object o) {
        // The item must be a String, or the cast throws ClassCastException.
        String id = (String) o;

        request.setId(id);

        manager.processRecord(request, delete, showResult);
    }
}
