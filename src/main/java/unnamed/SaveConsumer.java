/*
 * Runs after a local save of the item list. It first calls the success callback with a fixed
 * message, then posts a RenameEvent built from the presenter's voice ids, the activity title and a
 * content preview of the list. Finally it uploads the list, sending upload failures to
 * errorCallback. presenter.voice must be set.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.functions.Consumer;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class SaveConsumer implements Consumer {
    private final ImportAudioPresenter presenter;
    private final BasePresenter.SuccessCallback callback;
    private final List list;
    private final BasePresenter.ErrorCallback errorCallback;

    public SaveConsumer(ImportAudioPresenter importAudioPresenter, BasePresenter.SuccessCallback onSuccess, List<ResultVoice.ResultDtoListBean> dtoList, BasePresenter.ErrorCallback onFailed) {
        presenter = importAudioPresenter;
        callback = onSuccess;
        list = dtoList;
        errorCallback = onFailed;
    }

    @Override
    public void accept(Object o) {
        callback.onSuccess("local save success.");
        EventBus.getDefault().post(new RenameEvent(presenter.voice.getId(),
                presenter.voice.getAppFileID(),
                ((ImportAudioDetailActivity) presenter.view).getTitleText(),
                AppUtils.joinContentPreview(list)));
        presenter.uploadVoiceList(list, errorCallback);
    }
}
