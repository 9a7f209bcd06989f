/*
 * Rx mapping step that ignores its input and emits the result of AudioRecordStore.findRecord for
 * recordId.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class RecordEntityFunction implements Function {
    public final String recordId;

    public RecordEntityFunction(AudioRecordManager manager, String recordId) {
        this.recordId = recordId;
    }

    @Override
    public Object apply(Object o) {
        return AudioRecordStore.findRecord(recordId);
    }
}
