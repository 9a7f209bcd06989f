/*
 * Looks up the stored convert record for the presenter's appFileId and emits its id; with no
 * record it renames through renameRecord and emits an empty string, which renameVoiceRemote then
 * skips.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class ResolveRecordIdFunction implements Function {
    public final SpeechResultPresenter presenter;
    public final String newName;

    public ResolveRecordIdFunction(SpeechResultPresenter presenter, String newName) {
        this.presenter = presenter;
        this.newName = newName;
    }

    @Override
    public final Object apply(Object t) {
        ConvertRecordEntity entity = AudioRecordStore.findConvertRecord(presenter.appFileId);
        if (entity != null) {
            return entity.getId();
        }

        presenter.renameRecord(newName);
        return "";
    }
}
