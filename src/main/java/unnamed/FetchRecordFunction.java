/*
 * Ignores its input and returns the stored record whose voice id equals the captured entity's id,
 * for use as a map step.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class FetchRecordFunction implements Function {

    public final ConvertRecordEntity entity;

    public FetchRecordFunction(ConvertRecordPresenter presenter, ConvertRecordEntity entity) {
        this.entity = entity;
    }

    @Override
    public final Object apply(Object obj) {
        return AudioRecordStore.findByVoiceId(this.entity.getId());
    }

}
