/*
 * Chooses the source of a ResultVoice: a non-empty local result goes straight to callback, while
 * an error or an empty result makes the server fetch deliver into callback instead.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;

public final class VoiceResultObserver  extends ErrorHandlingObserver {

    public final ConvertRecordEntity entity;
    public final BaseObserver callback;
    public VoiceResultObserver(ConvertRecordPresenter presenterView, ConvertRecordEntity entity, BaseObserver callback) {
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public final void handleError(Throwable throwable) {
        // Any failure in reading the local result falls back to the server with the same callback.
        ApiUtil.fetchResultVoice(entity.getId(), callback);
    }

    @Override
    public final void onNext(Object obj) {
        ResultVoice resultVoice = (ResultVoice) obj;
        if (resultVoice == null || AppUtils.isListEmpty(resultVoice.getResultDtoList())) {
            String str = entity.getId();
            BaseObserver baseObserver = callback;
            ApiUtil.fetchResultVoice(str, baseObserver);
        } else {
            // Show the local result right away and still refresh it from the server
            callback.onSuccess(resultVoice);
            // The refresh gets a new BaseObserver, so callback is not called a second time.
            ApiUtil.fetchResultVoice(entity.getId(), new BaseObserver<>());
        }
    }
}
