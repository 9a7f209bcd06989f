/*
 * Posts a RenameEvent on the default EventBus with the current voice's id and app file id, the
 * activity's title text and a preview joined from the captured items; the received value is
 * ignored and currentVoice must be set.
 */
package unnamed;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.functions.Consumer;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class SaveRecordConsumer implements Consumer {
    public final SpeechResultPresenter presenter;
    public final List items;

    public SaveRecordConsumer(SpeechResultPresenter presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public final void accept(Object o) {
        EventBus.getDefault().post(
                new RenameEvent(presenter.currentVoice.getId(),
                        presenter.currentVoice.getAppFileID(),
                        ((AstResultActivity2) presenter.view).getTitleText(),
                        AppUtils.joinContentPreview(items)));
    }
}
