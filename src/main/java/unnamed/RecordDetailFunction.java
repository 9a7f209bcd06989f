/*
 * Rx map step that ignores its input and loads the stored detail under the record id plus "_0", so
 * id "abc" gives "abc_0". It converts the detail with argument 1, or returns null when none is
 * stored.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.RecordDetail;

import io.reactivex.functions.Function;

public final class RecordDetailFunction implements Function {
    public final String recordId;

    public RecordDetailFunction(ConvertRecordPresenter3 convertRecordPresenter3, String recordId) {
        this.recordId = recordId;
    }

    @Override
    public final Object apply(Object obj) {
        RecordDetail detail = AudioRecordStore.findRecordDetail(this.recordId + "_0");
        return detail != null ? detail.createConvertRecordEntity(1) : null;
    }
}
