/*
 * Ignores its input and builds a ResultVoice from the local cache found by the entity's appFileID,
 * for use as a map step.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import io.reactivex.functions.Function;

public final class ResultVoiceMapper implements Function<Object, ResultVoice> {

    public final ConvertRecordEntity entity;

    public ResultVoiceMapper(ConvertRecordPresenter presenter, ConvertRecordEntity entity) {
        this.entity = entity;
    }

    @Override
    public final ResultVoice apply(Object obj) {
        return AudioRecordStore.findByAppFileId(entity.getAppFileID()).createResultVoice();
    }
}
