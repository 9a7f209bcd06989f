package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

/**
 * Yields the stored record id so the server copy is renamed.
 */
public final class RecordIdFunction implements Function {
    private final ImportAudioPresenter presenter;
    private final String name;

    public RecordIdFunction(ImportAudioPresenter importAudioPresenter, String newName) {
        presenter = importAudioPresenter;
        name = newName;
    }

    @Override
    public Object apply(Object o) {

        ConvertRecordEntity recordEntity = AudioRecordStore.findConvertRecord(presenter.appFileId);
        if (recordEntity != null) {
            String recordId = recordEntity.getId();
            return recordId;
        } else {
            // With no stored record, only the local rename runs. The empty id then makes
            // renameOnServer return at once.
            presenter.rename(name);
            return "";
        }
    }
}
