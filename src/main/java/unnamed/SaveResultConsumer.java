/*
 * Finishes a content save: status "2" reports success and posts a RenameEvent with the current
 * voice's ids, the title text and a preview of the items; any other status reports an update
 * failure through the error callback.
 */
package unnamed;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.functions.Consumer;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class SaveResultConsumer implements Consumer {
    public final SpeechResultPresenter presenter;
    public final BasePresenter.SuccessCallback callback;
    public final List items;
    public final BasePresenter.ErrorCallback errorCallback;

    public SaveResultConsumer(SpeechResultPresenter presenter,
                              BasePresenter.SuccessCallback callback,
                              List items, BasePresenter.ErrorCallback errorCallback) {
        this.presenter = presenter;
        this.callback = callback;
        this.items = items;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void accept(Object o) {
        String status = (String) o;
        // Only "2" counts as success; CodeToStatusFunction maps code "200" to it and
        // RefreshThenOkFunction emits it, while "1" or RefreshListFunction's empty string go to
        // the error branch.
        if ("2".equals(status)) {
            this.callback.onSuccess("save success.");
            EventBus.getDefault().post(new RenameEvent(this.presenter.currentVoice.getId(), this.presenter.currentVoice.getAppFileID(), ((AstResultActivity2) this.presenter.view).getTitleText(), AppUtils.joinContentPreview(this.items)));
        } else {
            this.errorCallback.onError("内容更新失败");
        }

    }


}
